package com.apptimize;

import android.content.SharedPreferences;

class EditorClearer implements PreferencesMigrator {
    final PreferencesStore owner;

    EditorClearer(PreferencesStore owner) {
        this.owner = owner;
    }

    @Override
    public void migrate(SharedPreferences preferences, SharedPreferences.Editor editor) {
        editor.clear();
    }
}
