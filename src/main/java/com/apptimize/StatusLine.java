package com.apptimize;

import java.net.ProtocolException;

public final class StatusLine {
    public final int statusCode;
    public final String reason;
    private static final String[] strings;

    // String table initialisation
    static {
        String[] result = new String[7];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char ch = current[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 100;
                                break;
                            case 1:
                                key = 79;
                                break;
                            case 2:
                                key = 29;
                                break;
                            case 3:
                                key = 52;
                                break;
                            default:
                                key = 54;
                                break;
                        }
                        current[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = result;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = result;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = result;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = result;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = result;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = result;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        strings = result;
    }

    public StatusLine(int statusCode, String reason) {
        this.statusCode = statusCode;
        this.reason = reason;
    }

    public static StatusLine parse(String statusLineString) {
        try {
            if (statusLineString == null) {
                return null;
            }
            int startDigit;
            if (statusLineString.startsWith(strings[0])) {
                if (statusLineString.length() < 9 || statusLineString.charAt(8) != ' ') {
                    throw new ProtocolException(strings[2] + statusLineString);
                }
                startDigit = 9;
            } else if (statusLineString.startsWith(strings[5])) {
                startDigit = 4;
            } else {
                throw new ProtocolException(strings[6] + statusLineString);
            }
            if (statusLineString.length() < startDigit + 3) {
                throw new ProtocolException(strings[1] + statusLineString);
            }
            int code;
            try {
                code = Integer.parseInt(statusLineString.substring(startDigit, startDigit + 3));
            } catch (NumberFormatException e) {
                throw new ProtocolException(strings[4] + statusLineString);
            }
            String message = "";
            if (statusLineString.length() > startDigit + 3) {
                if (statusLineString.charAt(startDigit + 3) != ' ') {
                    throw new ProtocolException(strings[3] + statusLineString);
                }
                message = statusLineString.substring(startDigit + 4);
            }
            return new StatusLine(code, message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append(this.statusCode);
        if (this.reason != null) {
            resultBuilder.append(' ').append(this.reason);
        }
        return resultBuilder.toString();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
