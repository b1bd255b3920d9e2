package com.apptimize;

import android.content.SharedPreferences;

/**
 * Interface for classes which migrate one format of shared preference data into another.
 */
public interface PreferencesMigrator {
    void migrate(SharedPreferences preferences, SharedPreferences.Editor editor);
}
