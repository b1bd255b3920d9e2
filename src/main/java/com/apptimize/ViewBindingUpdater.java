package com.apptimize;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

class ViewBindingUpdater implements Runnable {
    final View view;
    final ViewTracker tracker;
    private static final String[] messages = {
        unmask(""), unmask(""), unmask("")
    };

    // Reverses the XOR masking applied to the stored strings.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    ViewBindingUpdater(ViewTracker tracker, View view) {
        this.tracker = tracker;
        this.view = view;
    }

    @Override
    public void run() {
        boolean stopEarly = LoopGuard.active;

        Set<PropertyOverride> needsReset = new HashSet<PropertyOverride>();
        for (RuleBinding rule : tracker.snapshot.getRuleBindings()) {
            // Determine possible bindings
            PropertyOverride binding = tracker.propertyResolver.resolve(view, rule.getProperty());
            if (binding != null) {
                needsReset.add(binding);
            }
            if (stopEarly) {
                break;
            }
        }

        tracker.applyPending(needsReset);

        boolean needsLayout = false;

        for (RuleBinding rule : tracker.snapshot.getRuleBindings()) {
            // Determine possible bindings
            PropertyOverride binding = tracker.propertyResolver.resolve(view, rule.getProperty());

            if (binding == null) {
                // Warn when the selector/property can't be bound
                Logger.warn(ViewTracker.TAG, String.format(
                        messages[1], view.toString(), rule.getProperty()
                ));
                if (!stopEarly) continue;
            }

            boolean original = tracker.applying;
            tracker.applying = true;
            try {
                Object existing = binding.getValue(view);
                if (!tracker.pendingValues.containsKey(binding)) {
                    tracker.pendingValues.put(binding, existing);
                }
                if (!JsonUtils.valuesEqual(existing, rule.getValue())) {
                    binding.setValue(view, rule.getValue());
                    needsLayout = true;
                }
            } catch (JSONException je) {
                Logger.error(ViewTracker.TAG, messages[2] + binding.describe(), je);
            } catch (BindingException be) {
                Logger.error(ViewTracker.TAG, messages[0] + binding.describe(), be);
            } finally {
                tracker.applying = original;
            }
            if (stopEarly) {
                break;
            }
        }

        if (!tracker.pendingValues.isEmpty() && needsLayout) {
            view.requestLayout();
        }
    }
}
