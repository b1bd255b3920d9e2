package com.apptimize;

import java.util.List;

class ApplyTask implements Runnable {
    final boolean applyImmediately;
    final ViewEditManager manager;

    private static final String message;
    static {
        char[] chars = ""
                .toCharArray();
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
                            key = 95;
                            break;
                        case 1:
                            key = 101;
                            break;
                        case 2:
                            key = 78;
                            break;
                        case 3:
                            key = 66;
                            break;
                        default:
                            key = 61;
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
                message = new String(chars).intern();
                break;
            }
            state = 0;
        }
    }

    ApplyTask(ViewEditManager manager, boolean applyImmediately) {
        this.manager = manager;
        this.applyImmediately = applyImmediately;
    }

    @Override
    public void run() {
        List experiments = manager.listenerManager.getItems();
        if (!manager.configProvider.accepts(experiments)) {
            Logger.infoTagged(ViewEditManager.logTag, message);
            return;
        }
        manager.idGenerator.assign(manager.listenerManager.getItems());
        if (applyImmediately) {
            manager.settings.post(new ListenerNotifier(this));
        }
    }
}
