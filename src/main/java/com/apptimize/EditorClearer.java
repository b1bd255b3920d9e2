package com.apptimize;

import android.content.SharedPreferences;

class EditorClearer implements PreferencesMigrator {
    final PreferenceStore owner;

    EditorClearer(PreferenceStore owner) {
        this.owner = owner;
    }

    @Override
    public void migrate(SharedPreferences preferences, SharedPreferences.Editor editor) {
        editor.clear();
    }
}
