package com.apptimize;

public class UtilityHolder {
    private UtilityHolder() {
    }

    // Lets code outside this class reach the private constructor.
    UtilityHolder(HolderAccess access) {
        this();
    }
}
