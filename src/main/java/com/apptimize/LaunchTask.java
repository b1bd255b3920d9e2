package com.apptimize;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

final class LaunchTask implements Runnable {
    final ApptimizeOptions options;
    final Context context;
    final String appKey;

    private static final String[] messages;
    static {
        String[] decoded = new String[5];
        String[] target = decoded;
        int slot = 0;
        String source = "";
        int step = -1;
        LOOP: while (true) {
            int current = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char value = buffer[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 44;
                                break;
                            case 1:
                                key = 34;
                                break;
                            case 2:
                                key = 75;
                                break;
                            case 3:
                                key = 23;
                                break;
                            default:
                                key = 20;
                                break;
                        }
                        buffer[at] = (char) (value ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String result = new String(chars).intern();
                    switch (current) {
                        case 0:
                            target[slot] = result;
                            target = decoded;
                            slot = 2;
                            source = "";
                            step = 1;
                            continue LOOP;
                        case 1:
                            target[slot] = result;
                            target = decoded;
                            slot = 3;
                            source = "";
                            step = 2;
                            continue LOOP;
                        case 2:
                            target[slot] = result;
                            target = decoded;
                            slot = 4;
                            source = "";
                            step = 3;
                            continue LOOP;
                        case 3:
                            target[slot] = result;
                            messages = decoded;
                            break LOOP;
                        default:
                            target[slot] = result;
                            target = decoded;
                            slot = 1;
                            source = "";
                            step = 0;
                            continue LOOP;
                    }
                }
                state = 0;
            }
        }
    }

    LaunchTask(ApptimizeOptions options, Context context, String appKey) {
        this.options = options;
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        synchronized (Apptimize.lock) {
            if (Apptimize.initialized) {
                Logger.debug(Apptimize.logTag, messages[0]);
                return;
            }
            if (options.isMultiprocessModeEnabled()) {
                ProcessCoordinator.getInstance().register(context);
            }
            if (Apptimize.launchGuard == null) {
                Apptimize.launchGuard = new LaunchGuard(context, options.isMultiprocessModeEnabled());
            }
            if (Apptimize.launchGuard.shouldSkip(ApptimizeOptions.LogLevel.INFO, Apptimize.logTag, messages[3])) {
                return;
            }
            Logger.setLevel(options.getLogLevel());
            // In multiprocess mode the main-process check only runs when it is required
            boolean checkMainProcess = true;
            if (options.isMultiprocessModeEnabled()) {
                Apptimize.launchGate.processMonitor().start(context);
                checkMainProcess = Apptimize.requireMainProcess;
            }
            if (checkMainProcess && !RuntimeConfig.isMainProcess(context)) {
                Logger.warn(Apptimize.logTag, messages[1]);
                return;
            }
            Log.i(Apptimize.logTag, messages[4] + AppIdentity.summary());
            Apptimize.initialized = true;
        }
        Apptimize.launchGate.enter();
        try {
            if (Apptimize.launchGuard != null) {
                Properties properties = Apptimize.copyPendingProperties(context);
                SdkFacade.sanitizeProperties(properties);
                Apptimize.applySettings(context, properties);
                Apptimize.launchGuard.beginSetup();
                Apptimize.setup(context, appKey, RuntimeConfig.createBaseState(context), options, properties);
                Apptimize.launchGuard.finishSetup();
                Apptimize.notifyStatus(options, InitStatus.READY);
            }
        } catch (ApptimizeException e) {
            Log.e(Apptimize.logTag, messages[2], e);
            return;
        } finally {
            Apptimize.launchGate.exit();
        }
    }
}
