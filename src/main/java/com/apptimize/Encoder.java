package com.apptimize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.Adler32;
import java.util.zip.Checksum;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class Encoder {
    private static final String className = Encoder.class.getSimpleName();
    public static final byte[] emptyBytes = new byte[0];
    private static final String[] stringTable = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    public static byte[] readStream(InputStream input) {
        try {
            boolean currentFlag = GlobalFlags.stopEarly;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    if (currentFlag) {
                        break;
                    }
                }
                input.close();
                return out.toByteArray();
            } finally {
                input.close();
                out.close();
            }
        } catch (Throwable t) {
            throw Encoder.<RuntimeException>rethrow(t);
        }
    }

    public static byte[] gzipCompress(String input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] inBytes = input.getBytes(stringTable[0]);
            GZIPOutputStream zip = new GZIPOutputStream(out);
            try {
                zip.write(inBytes);
            } finally {
                zip.close();
                out.close();
            }
            return out.toByteArray();
        } catch (Throwable t) {
            throw Encoder.<RuntimeException>rethrow(t);
        }
    }

    public static String gzipDecompress(byte[] bytes) throws IOException {
        GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(bytes));
        byte[] inBytes = readStream(zip);
        return new String(inBytes, stringTable[1]);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(stringTable[6], Byte.valueOf(b)));
        }
        return sb.toString();
    }

    public static String rsaEncrypt(String body) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(stringTable[8]);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(emptyBytes));
            Cipher cipher = Cipher.getInstance(stringTable[11]);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] dataBytes = body.getBytes(stringTable[9]);
            byte[] resultBytes = cipherBlocks(dataBytes, Cipher.ENCRYPT_MODE, cipher);
            return ByteCodec.encode(resultBytes);
        } catch (GeneralSecurityException e2) {
            Logger.errorWithThrowable(className, stringTable[12], e2);
            return "";
        } catch (UnsupportedEncodingException e) {
            Logger.errorWithThrowable(className, stringTable[10], e);
            return "";
        }
    }

    private static byte[] cipherBlocks(byte[] data, int mode, Cipher cipher) throws BadPaddingException, IllegalBlockSizeException {
        boolean currentFlag = GlobalFlags.stopEarly;
        byte[] results = new byte[0];
        byte[] blockResult = new byte[0];
        int max_block_size = mode == Cipher.ENCRYPT_MODE ? 100 : 128;
        byte[] block = new byte[max_block_size];
        int i = 0;
        while (i < data.length) {
            if (i > 0 && i % max_block_size == 0) {
                blockResult = concatBytes(blockResult, cipher.doFinal(block));
                int length = max_block_size;
                if (i + max_block_size > data.length) {
                    length = data.length - i;
                }
                block = new byte[length];
            }
            block[i % max_block_size] = data[i];
            i++;
            if (currentFlag) {
                break;
            }
        }
        byte[] finished = cipher.doFinal(block);
        return concatBytes(blockResult, finished);
    }

    private static byte[] concatBytes(byte[] one, byte[] two) {
        byte[] outData = new byte[one.length + two.length];
        int counter = 0;
        for (byte b : one) {
            outData[counter++] = b;
        }
        for (byte b : two) {
            outData[counter++] = b;
        }
        return outData;
    }

    public static String digestOf(List<String> deviceVariables, List<String> appVariables, List<String> deviceExperiments, List<String> appExperiments) {
        try {
            SortedSet<String> allParams = new TreeSet<>();
            if (deviceVariables != null) {
                allParams.addAll(deviceVariables);
            }
            if (appVariables != null) {
                allParams.addAll(appVariables);
            }
            if (deviceExperiments != null) {
                allParams.addAll(deviceExperiments);
            }
            if (appExperiments != null) {
                allParams.addAll(appExperiments);
            }
            MessageDigest digest = MessageDigest.getInstance(stringTable[4]);
            Iterator<String> it = allParams.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String key = it.next();
                digest.update((byte) 0);
                digest.update((byte) 0);
                byte[] keyBytes = key.getBytes(stringTable[5]);
                digest.update(keyBytes);
            }
            byte[] digestBytes = digest.digest();
            return toHex(digestBytes);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(className, stringTable[3], e);
            return "";
        } catch (UnsupportedEncodingException e2) {
            Logger.logException(className, stringTable[2], e2);
            return "";
        }
    }

    private static Object normalizeNumber(Object o) {
        if (o instanceof Double) {
            double value = ((Double) o).doubleValue();
            if (value == (long) value) {
                return Long.valueOf((long) value);
            }
            if (!GlobalFlags.stopEarly) {
                return o;
            }
        }
        if ((o instanceof Float) && ((Float) o).floatValue() == (long) ((Float) o).floatValue()) {
            return Long.valueOf((long) ((Float) o).floatValue());
        }
        return o;
    }

    public static long checksum(Object o) {
        boolean currentFlag = GlobalFlags.stopEarly;
        Adler32 csum = new Adler32();
        if (o instanceof Collection) {
            long arrayChecksum = 0;
            Iterator it = ((Collection) o).iterator();
            while (it.hasNext()) {
                Object element = it.next();
                arrayChecksum ^= checksum(element);
                if (currentFlag) {
                    break;
                }
            }
            updateChecksum(csum, arrayChecksum);
            if (!currentFlag) {
                return csum.getValue();
            }
        }
        if (o instanceof Map) {
            long dictChecksum = mapChecksum((Map) o);
            updateChecksum(csum, dictChecksum);
            if (!currentFlag) {
                return csum.getValue();
            }
        }
        if (o == null) {
            csum.update(stringTable[13].getBytes());
            if (currentFlag) {
                Object nOo = normalizeNumber(o);
                csum.update(nOo.toString().getBytes());
            }
        } else {
            Object nOo2 = normalizeNumber(o);
            csum.update(nOo2.toString().getBytes());
        }
        return csum.getValue();
    }

    public static long mapChecksum(Map<?, ?> o) {
        boolean currentFlag = GlobalFlags.stopEarly;
        long dictChecksum = 0;
        Adler32 csum = new Adler32();
        Iterator it = o.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            long keychecksum = checksum(pair.getKey());
            updateChecksum(csum, keychecksum);
            long valueChecksum = checksum(pair.getValue());
            updateChecksum(csum, valueChecksum);
            dictChecksum ^= csum.getValue();
            csum.reset();
            if (currentFlag) {
                break;
            }
        }
        return dictChecksum;
    }

    public static void updateChecksum(Checksum csum, long value) {
        byte[] data = ByteBuffer.allocate(8).putLong(value).array();
        csum.update(data, 0, data.length);
    }

    public static void checkSerializable(Object obj) {
        if (FeatureConfig.enabled) {
            try {
                new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(obj);
            } catch (IOException e) {
                Logger.logException(className, stringTable[7], e);
            }
        }
    }

    // Rethrows any throwable without the caller having to declare checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
