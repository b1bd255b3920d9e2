package com.apptimize;

public class ExperimentInfo {
    /** Selector path from the root view to the views this experiment edits. */
    java.util.List<AttributeEntry> path = new java.util.ArrayList<AttributeEntry>();
    /** What the experiment applies to the views at the end of the path. */
    java.util.List<CandidateEntry> entries = new java.util.ArrayList<CandidateEntry>();
    /** The JSON this experiment was read from, sent on as it was. */
    org.json.JSONObject json = new org.json.JSONObject();

    static ExperimentInfo fromJson(org.json.JSONObject json) throws org.json.JSONException {
        ExperimentInfo info = new ExperimentInfo();
        info.json = new org.json.JSONObject(json.toString());
        return info;
    }

    static java.util.List<ExperimentInfo> fromJsonArray(org.json.JSONArray array) throws org.json.JSONException {
        java.util.List<ExperimentInfo> infos = new java.util.ArrayList<ExperimentInfo>();
        for (int i = 0; i < array.length(); i++) {
            infos.add(fromJson(array.getJSONObject(i)));
        }
        return infos;
    }

    static org.json.JSONArray toJsonList(java.util.List<ExperimentInfo> infos) throws org.json.JSONException {
        org.json.JSONArray array = new org.json.JSONArray();
        for (ExperimentInfo info : infos) {
            array.put(info.toJson());
        }
        return array;
    }

    org.json.JSONObject toJson() throws org.json.JSONException {
        return new org.json.JSONObject(json.toString());
    }

    /** The changes of the given experiments: each entry of their "changes" array, by "kind" and "value". */
    static java.util.List<Change> collectChanges(java.util.List<ExperimentInfo> infos) {
        java.util.List<Change> changes = new java.util.ArrayList<Change>();
        for (ExperimentInfo info : infos) {
            org.json.JSONArray array = info.json.optJSONArray("changes");
            for (int i = 0; array != null && i < array.length(); i++) {
                org.json.JSONObject change = array.optJSONObject(i);
                if (change != null) {
                    changes.add(new ValueChange(change.optString("kind"), change.opt("value")));
                }
            }
        }
        return changes;
    }
}
