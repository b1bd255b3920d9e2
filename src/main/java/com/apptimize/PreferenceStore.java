package com.apptimize;

import android.content.SharedPreferences;

// Preferences of the SDK; values of the old preferences are moved here once by migrators.
class PreferenceStore {
    final SharedPreferences preferences;

    PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    void migrate(String doneKey, PreferencesMigrator migrator, SharedPreferences old) {
        if (preferences.getBoolean(doneKey, false)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        migrator.migrate(old, editor);
        editor.putBoolean(doneKey, true);
        editor.apply();
    }
}
