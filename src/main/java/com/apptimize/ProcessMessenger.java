package com.apptimize;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A hub for messages between local processes, forwarding them to the registered processes for synchronization.
 */
class ProcessMessenger extends MessengerBridge {
    final static String logTag = ProcessMessenger.class.getSimpleName();

    // Strings are stored XOR-encoded and decoded when the class loads.
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    private final SdkSettings settings;

    final private Context context;
    final private EventReporter reporter;

    private Set<Integer> pids = new HashSet<Integer>();
    private Map<Integer, Messenger> clients = new HashMap<Integer, Messenger>();
    private Map<String, Bundle> pendingBundles = new HashMap<String, Bundle>();
    private Messenger localMessenger = null;
    private TimeSource handlerThread;

    private final int myPid;
    private boolean stopped = false;
    private Map<String, Set<Integer>> variantUsers = new HashMap<String, Set<Integer>>();
    private int foregroundPid = 0;

    public ProcessMessenger(SdkSettings settings, Context context, EventReporter reporter) {
        this.settings = settings;
        this.context = context;
        this.reporter = reporter;

        this.myPid = android.os.Process.myPid();
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Messenger getMessenger() {
        if (localMessenger == null) {
            this.handlerThread = TimeSource.create();
            localMessenger = new Messenger(new MessageRouter(this, handlerThread.getLooper()));
        }

        return localMessenger;
    }

    private Set<Integer> getUsers(String id) {
        if (!variantUsers.containsKey(id)) {
            variantUsers.put(id, new HashSet<Integer>());
        }

        return variantUsers.get(id);
    }

    /**
     * Calls Messenger.send(), but retries a few times if a retryable exception is thrown to reduce number of false errors.
     */
    private void sendWithRetry(Messenger messenger, Message message) {
        for (int attempt = 0; attempt < 3; ++attempt) {
            try {
                messenger.send(message);
                return;
            } catch (RemoteException e) {
                if (Build.VERSION.SDK_INT >= 15 && TransactionTooLargeHolder.transactionTooLargeClass.isAssignableFrom(e.getClass())) {
                    try {
                        //noinspection BusyWait
                        Thread.sleep(30);
                    } catch (InterruptedException ignored) {
                    }

                    if (attempt < 2) {
                        continue;
                    }
                }

                Logger.errorWithThrowable(logTag, strings[11], e);
                return;
            }
        }
    }

    /**
     * Registers a process and sends it the current state.
     */
    public void handleRegister(Message message) {
        Bundle bundle = message.getData();
        int pid = bundle.getInt(strings[0]);

        pids.add(pid);
        clients.put(pid, message.replyTo);

        Message acquireMessage = Message.obtain();
        acquireMessage.what = 4;
        sendWithRetry(message.replyTo, acquireMessage);

        if (stopped) {
            Message finishedMsg = Message.obtain();
            finishedMsg.what = 5;
            sendWithRetry(message.replyTo, finishedMsg);

            return;
        }

        // Send the stored bundles to the new process.
        for (Map.Entry<String, Bundle> entry : pendingBundles.entrySet()) {
            Message bundleMsg = Message.obtain();
            bundleMsg.what = 2;
            bundleMsg.setData(entry.getValue());

            sendWithRetry(message.replyTo, bundleMsg);
        }
    }

    @Override
    public void onMessage(Message message) {
        Bundle bundle = message.getData();
        String id = bundle.getString(strings[8]);
        String type = bundle.getString(strings[6]);
        long remoteChecksum = bundle.getLong(strings[7]);
        Object[] args = (Object[]) bundle.getSerializable(strings[9]);

        SyncClient client = settings.getClient(id);

        int pid = bundle.getInt(strings[5]);
        getUsers(id).add(pid);

        if (pid != myPid) {
            final long localChecksum = client.apply(type, args);

            // only the sending process has used this id so far
            if (getUsers(id).size() == 1) {
                // ... and the hashes differ
                if (remoteChecksum != localChecksum) {
                    // put ourselves in the ignore list
                    getUsers(id).add(myPid);

                    Logger.warn(logTag,
                                String.format(strings[10],
                                              type, id, Arrays.toString(args), remoteChecksum, localChecksum));

                    // report the mismatch
                    reporter.report(
                            EventType.SYNC_MISMATCH,
                            new SyncMismatchReport(this, id, type, args, remoteChecksum, localChecksum)
                    );
                }
            }
        }

        client.getTarget().flush();
    }

    @Override
    public void dispatch(Message message) {
        Message savedMessage = Message.obtain(message);
        savedMessage.what = 2;

        pruneDeadProcesses();

        for (Map.Entry<Integer, Messenger> e : clients.entrySet()) {
            sendWithRetry(e.getValue(), savedMessage);
        }

        Bundle b = message.getData();
        String id = b.getString(strings[12]);
        String tuple = b.getString(strings[13]) + "" + id;
        pendingBundles.put(tuple, b);
    }

    final void handleAcquire(Message message) {
        Message response = Message.obtain();
        response.what = 3;

        response.arg1 = 0;
        if (foregroundPid == message.arg1 || foregroundPid == 0) {
            foregroundPid = message.arg1;
            response.arg1 = 1;
        }

        sendWithRetry(message.replyTo, response);
    }

    final void handleRelease(Message message) {
        if (foregroundPid == message.arg1) {
            foregroundPid = 0;
        }
    }

    final void broadcastShutdown() {
        if (stopped) {
            // Already broadcast.
            return;
        }

        stopped = true;

        Message finishedMsg = Message.obtain();
        finishedMsg.what = 5;

        for (Map.Entry<Integer, Messenger> e : clients.entrySet()) {
            sendWithRetry(e.getValue(), finishedMsg);
        }
    }

    private void pruneDeadProcesses() {
        // filter processes
        ActivityManager am = (ActivityManager) context.getSystemService(strings[3]);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

        if (processes == null) {
            Logger.warn(logTag, strings[4]);
            return;
        }

        Set<Integer> alivePIDs = new HashSet<Integer>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            alivePIDs.add(process.pid);
        }

        Iterator<Integer> it = pids.iterator();
        while (it.hasNext()) {
            Integer next = it.next();
            if (!alivePIDs.contains(next)) {
                it.remove();

                clients.remove(next); // @note no locks
            }
        }
    }

    private boolean isOnlyUser(int pid, String id) {
        return getUsers(id).size() == 1 && getUsers(id).contains(pid);
    }

    /**
     * Sends a message to the other registered local processes, skipping this process and
     * a process that is the only user of the handle.
     *
     * @param handle    the handle sent to the local processes
     * @param timestamp the time value sent with it
     */
    @Override
    public void sendDelayed(String handle, long timestamp) {
        pruneDeadProcesses();

        Bundle messageBundle = new Bundle();
        messageBundle.putString(strings[1], handle);
        messageBundle.putLong(strings[2], timestamp);

        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(messageBundle);

        for (Map.Entry<Integer, Messenger> e : clients.entrySet()) {
            if (e.getKey().equals(myPid) == false &&
                isOnlyUser(e.getKey(), handle) == false) {
                sendWithRetry(e.getValue(), msg);
            }
        }

        getUsers(handle).clear();
    }
}
