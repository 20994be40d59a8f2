/*
 * Singleton over a Context that loads a JSON object from the app's assets and turns it into plain
 * Java collections. loadJsonObject reads the whole file and parses it. toMap and toList then
 * recurse into each other, replacing every nested JSONObject with a HashMap and every JSONArray
 * with an ArrayList. Other values, such as strings, numbers, booleans and JSONObject.NULL, are
 * stored as parsed. Any read or parse error is printed and turns into a null result.
 */
package com.lannorio.android;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsTool {
    private static AssetsTool instance;

    public static AssetsTool createInstance(Context context) {
        assert instance == null;
        instance = new AssetsTool(context);
        return instance;
    }

    public static AssetsTool getInstance() {
        assert instance != null;
        return instance;
    }

    private final Context context;

    private AssetsTool(Context context) {
        this.context = context;
    }

    /**
     * Keeps the array's order. Element i of the JSON array becomes element i of the list.
     */
    private List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * The result is a HashMap, so the file's key order is not kept.
     */
    private Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    public Map<String, Object> loadJsonObject(String assetFile) {
        StringBuilder json = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the asset stream on success and on error. The reader uses the
        // platform default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(assetFile)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and lines are joined with no separator, which JSON
                // parsing tolerates because a line break outside a string is only whitespace.
                json.append(line);
            }
            // The top level must be an object. A file holding a JSON array throws JSONException
            // here, and the method returns null.
            return toMap(new JSONObject(json.toString()));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
