package com.apptimize;

import java.util.List;

import org.json.JSONObject;

interface DataSource {
    void reset();

    void clear();

    String find(String key);

    List<JSONObject> all();

    int count();

    JSONObject current();
}
