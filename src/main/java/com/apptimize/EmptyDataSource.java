package com.apptimize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EmptyDataSource implements DataSource {
    final FxHost host;

    public EmptyDataSource(FxHost host) {
        this.host = host;
    }

    @Override
    public void reset() {

    }

    @Override
    public void clear() {

    }

    @Override
    public String find(String key) {
        return null;
    }

    @Override
    public List<JSONObject> all() {
        return new ArrayList<JSONObject>();
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public JSONObject current() {
        return null;
    }
}
