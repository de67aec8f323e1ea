package com.jalnotia.englishdictionary.flow.entities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A homonym entry keeps its meanings as a JSON array of objects with the keys "word", "mean" and
 * "example".
 */
public class IdiomHomonym {

    /**
     * One block per element: the word and its meaning, then the example when there is one. Elements
     * that are not objects are skipped.
     */
    public static String jsonToString(JSONArray array) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("\n\n");
            }
            builder.append(item.optString("word")).append(": ").append(item.optString("mean"));
            String example = item.optString("example");
            if (!example.isEmpty()) {
                builder.append("\n").append(example);
            }
        }
        return builder.toString();
    }
}
