package com.apptimize;

/** A component that fetches on behalf of the SDK and follows the app's pause and resume. */
interface FetchTask {
    long getRetryDelay();

    void onPause();

    void onResume();

    void isRegistered();
}
