package com.apptimize;

import java.util.Set;

interface KeyChangeListener {

    void onRemove(String key);

    void onChange(String key, Set<String> newValue);
}
