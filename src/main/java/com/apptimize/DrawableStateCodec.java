package com.apptimize;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawableStateCodec implements Converter<JSONObject, StateListData> {
    private JsonConverter converter;

    public static Lazy<JSONArray> stateCache;

    public DrawableStateCodec(ConverterSource source) {
        converter = JsonConverter.create(source);
    }

    @Override
    public JSONObject encode(StateListData value) {
        try {
            int guard = ImageCache.instanceCount;
            JSONArray array = new JSONArray();
            try {
                int count = value.stateCount();
                for (int i = 0; i < count; i++) {
                    int[] states = value.getStateSet(i);
                    Drawable drawable = value.getDrawable(i);
                    JSONArray stateArray = new JSONArray();
                    for (int state : states) {
                        stateArray.put(state);
                        if (guard != 0) {
                            break;
                        }
                    }
                    JSONObject representation = new JSONObject();
                    representation.put(jsonKeys[2], stateArray);
                    representation.put(jsonKeys[1],
                            converter.toJson(DrawableHelper.wrap(drawable)));
                    array.put(representation);
                    if (guard != 0) {
                        break;
                    }
                }
            } catch (StateException e) {
                throw new ConfigException(jsonKeys[3]);
            }
            JSONObject object = new JSONObject();
            object.put(jsonKeys[0], array);
            return object;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public StateListData decode(JSONObject input) throws org.json.JSONException {
        int guard = ImageCache.instanceCount;
        JSONArray array = input.getJSONArray(jsonKeys[5]);
        StateListDrawable dc = new StateListDrawable();
        List<int[]> states = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject stateObject = array.getJSONObject(i);
            List jsonStateList = (List) JsonUtils.toJavaValue(stateObject.getJSONArray(jsonKeys[4]));
            int[] stateList = new int[jsonStateList.size()];
            for (int k = 0; k < jsonStateList.size(); k++) {
                stateList[k] = (((Number) jsonStateList.get(k)).intValue());
                if (guard != 0) {
                    break;
                }
            }
            boolean recordOnly = stateObject.has(jsonKeys[6]) && stateObject.getBoolean(jsonKeys[8]);
            if (recordOnly) {
                states.add(stateList);
            }
            if (!recordOnly || guard != 0) {
                dc.addState(stateList, converter.fromJson(stateObject.getJSONObject(jsonKeys[7])).toDrawable(null));
            }

            if (guard != 0) {
                break;
            }
        }

        return new StateListData(null, dc, states);
    }

    @Override
    public Class<JSONObject> getJsonClass() {
        return JSONObject.class;
    }

    @Override
    public Class<StateListData> getValueClass() {
        return StateListData.class;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final static String TAG;
    private static final String[] jsonKeys;
    static {
        String[] decoded = new String[9];
        String[] target = decoded;
        int slot = 0;
        String source = "";
        int step = -1;
        LOOP: while (true) {
            int current = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char value = buffer[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 78;
                                break;
                            case 2:
                                key = 74;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 54;
                                break;
                        }
                        buffer[at] = (char) (value ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String result = new String(chars).intern();
                    switch (current) {
                        case 0:
                            target[slot] = result;
                            target = decoded;
                            slot = 2;
                            source = "";
                            step = 1;
                            continue LOOP;
                        case 1:
                            target[slot] = result;
                            target = decoded;
                            slot = 3;
                            source = "";
                            step = 2;
                            continue LOOP;
                        case 2:
                            target[slot] = result;
                            target = decoded;
                            slot = 4;
                            source = "";
                            step = 3;
                            continue LOOP;
                        case 3:
                            target[slot] = result;
                            target = decoded;
                            slot = 5;
                            source = "";
                            step = 4;
                            continue LOOP;
                        case 4:
                            target[slot] = result;
                            target = decoded;
                            slot = 6;
                            source = "";
                            step = 5;
                            continue LOOP;
                        case 5:
                            target[slot] = result;
                            target = decoded;
                            slot = 7;
                            source = "";
                            step = 6;
                            continue LOOP;
                        case 6:
                            target[slot] = result;
                            target = decoded;
                            slot = 8;
                            source = "";
                            step = 7;
                            continue LOOP;
                        case 7:
                            target[slot] = result;
                            jsonKeys = decoded;
                            TAG = DrawableStateCodec.class.getSimpleName();
                            stateCache = new LazyValue(JsonConverter.DEFAULT);
                            break LOOP;
                        default:
                            target[slot] = result;
                            target = decoded;
                            slot = 1;
                            source = "";
                            step = 0;
                            continue LOOP;
                    }
                }
                state = 0;
            }
        }
    }
}
