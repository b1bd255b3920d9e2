package com.apptimize;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A state list drawable with the states that are recorded without a drawable of their own.
 */
class StateListData {
    private final Drawable original;
    private final StateListDrawable drawable;
    private final List<int[]> recordedStates;

    StateListData(Drawable original, StateListDrawable drawable, List<int[]> recordedStates) {
        this.original = original;
        this.drawable = drawable;
        this.recordedStates = recordedStates == null ? new ArrayList<int[]>() : recordedStates;
    }

    Drawable getOriginal() {
        return original;
    }

    StateListDrawable getStateListDrawable() {
        return drawable;
    }

    List<int[]> getRecordedStates() {
        return recordedStates;
    }

    int stateCount() throws StateException {
        if (drawable == null) {
            throw new StateException("no state list");
        }
        return drawable.getStateCount();
    }

    int[] getStateSet(int index) throws StateException {
        checkIndex(index);
        return drawable.getStateSet(index);
    }

    Drawable getDrawable(int index) throws StateException {
        checkIndex(index);
        return drawable.getStateDrawable(index);
    }

    private void checkIndex(int index) throws StateException {
        if (index < 0 || index >= stateCount()) {
            throw new StateException(String.valueOf(index));
        }
    }
}
