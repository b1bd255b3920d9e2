package com.apptimize;

import android.view.View;

/**
 * Looks up the tracked node of a view.
 */
interface Parent {
    NodeOperations findNode(View view);
}
