package com.apptimize;

import android.content.SharedPreferences;

class LongPreferenceWriter implements PreferencesMigrator {
    final PreferenceStore owner;
    final String key;
    final long value;

    LongPreferenceWriter(PreferenceStore owner, String key, long value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void migrate(SharedPreferences prefs, SharedPreferences.Editor edit) {
        edit.putLong(key, value);
    }
}
