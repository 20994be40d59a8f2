/*
 * Converts between Android Bundles and org.json objects, and writes JSON text by hand.
 * bundleToJsonObject and jsonToBundle walk the keys recursively, turning nested Bundles into
 * nested JSONObjects and back, and jsonToBundle gives up with null on the first value it cannot
 * map. JsonStringBuilder holds one StringBuilder whose first character is always an opening brace,
 * and each append with a non-null value adds a "key":value pair plus a trailing comma. build
 * closes the object by swapping that last comma for a brace, copies the text and swaps it back, so
 * one builder can be built, extended and built again.
 */
package com.lannorio.utils;

import android.os.Bundle;

import com.lannorio.Logger.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "com.lannorio.utils.Utils";

    /**
     * Nested Bundles recurse, and any other value goes through JSONObject.wrap, which turns arrays
     * and collections into JSONArray. A JSONException from put, such as for a NaN double, is
     * swallowed and that key is left out. A null bundle throws on keySet().
     */
    public static JSONObject bundleToJsonObject(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            boolean subBundle = value instanceof Bundle;
            try {
                jsonObject.put(key, subBundle ? bundleToJsonObject((Bundle) value) : JSONObject.wrap(value));
            } catch (JSONException e) {

            }
        }
        return jsonObject;
    }

    /**
     * Malformed text is logged and returns null, and the overload below also returns null for
     * unsupported values, so callers must null-check in both cases.
     */
    public static Bundle jsonToBundle(String jsonString) {
        try {
            return jsonToBundle(new JSONObject(jsonString));
        } catch (JSONException e) {
            Logger.e(TAG, "Error: parse json error: " + e.toString());
            return null;
        }
    }

    /**
     * Picks the Bundle put method by the value's runtime class. Text parsed by org.json yields
     * Integer, Long, Double, String, Boolean, JSONObject, JSONArray or JSONObject.NULL, and the
     * last two reach the final branch. Example: {"a":1,"b":"x"} gives putInt and putString, while
     * {"a":1,"l":[1]} returns null.
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        String TAG_ = TAG + ".jsonToBundle";

        for(Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            String key = iter.next();

            Object valueObject = null;
            try {
                valueObject = jsonObject.get(key);
            }catch (JSONException e){}
            if (valueObject instanceof Integer) {
                bundle.putInt(key, (Integer)valueObject);
            } else if (valueObject instanceof Long) {
                bundle.putLong(key, (Long)valueObject);
            } else if (valueObject instanceof Float) {
                bundle.putFloat(key, (Float)valueObject);
            }
            else if (valueObject instanceof Double) {
                bundle.putDouble(key, (Double)valueObject);
            } else if (valueObject instanceof String) {
                bundle.putString(key, (String)valueObject);
            } else if (valueObject instanceof Boolean) {
                bundle.putBoolean(key, (Boolean)valueObject);
            } else if (valueObject instanceof Byte) {
                bundle.putByte(key, (Byte)valueObject);
            } else if (valueObject instanceof Character) {
                bundle.putChar(key, (Character)valueObject);
            } else if (valueObject instanceof Short) {
                bundle.putShort(key, (Short)valueObject);
            } else if (valueObject instanceof int[]) {
                bundle.putIntArray(key, (int[])valueObject);
            } else if (valueObject instanceof long[]) {
                bundle.putLongArray(key, (long[])valueObject);
            } else if (valueObject instanceof float[]) {
                bundle.putFloatArray(key, (float[])valueObject);
            }
            else if (valueObject instanceof double[]) {
                bundle.putDoubleArray(key, (double[])valueObject);
            } else if (valueObject instanceof String[]) {
                bundle.putStringArray(key, (String[])valueObject);
            } else if (valueObject instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[])valueObject);
            } else if (valueObject instanceof byte[]) {
                bundle.putByteArray(key, (byte[])valueObject);
            } else if (valueObject instanceof char[]) {
                bundle.putCharArray(key, (char[])valueObject);
            } else if (valueObject instanceof short[]) {
                bundle.putShortArray(key, (short[])valueObject);
            } else if (valueObject instanceof JSONObject) {
                bundle.putBundle(key, jsonToBundle((JSONObject)valueObject));
            } else {
                // One unsupported value discards the partly filled bundle, so the whole conversion
                // returns null.
                Logger.e(TAG_, String.format("Error: Unsupported type: %s: (%s)%s", key, valueObject.getClass().getName(), valueObject.toString()));
                return null;
            }
        }

        return bundle;
    }

    /**
     * Keys are written without escaping, so they must not contain quotes, backslashes or control
     * characters for the output to stay valid JSON.
     */
    public static class JsonStringBuilder {
        private StringBuilder buffer;
        /**
         * Static, so it is shared by all builders and read whenever the no-arg constructor or
         * clearAndRealloc() allocates.
         */
        private static int defaultCapacity = 512;

        public JsonStringBuilder()
        {
            this(defaultCapacity);
        }

        public JsonStringBuilder(int capacity)
        {
            buffer = new StringBuilder(capacity);
            buffer.append('{');
        }

        /**
         * A null value drops the whole pair, key included, and appendQuoted adds the closing quote
         * and comma.
         */
        public JsonStringBuilder append(String key, String value) {
            if (value == null) {
                return this;
            }

            appendKey(key);
            appendQuoted(value);
            return this;
        }

        public JsonStringBuilder append(String key, short value) {
            appendKey(key);
            buffer.append(value);
            buffer.append(",");
            return this;
        }

        public JsonStringBuilder append(String key, int value) {
            appendKey(key);
            buffer.append(value);
            buffer.append(",");
            return this;
        }

        public JsonStringBuilder append(String key, long value) {
            appendKey(key);
            buffer.append(value);
            buffer.append(",");
            return this;
        }

        /**
         * Uses Java's number text, so 1.5f is written as 1.5.
         */
        public JsonStringBuilder append(String key, float value) {
            appendKey(key);
            buffer.append(value);
            buffer.append(",");
            return this;
        }

        public JsonStringBuilder append(String key, double value) {
            appendKey(key);
            buffer.append(value);
            buffer.append(",");
            return this;
        }

        public JsonStringBuilder append(String key, boolean value) {
            appendKey(key);
            buffer.append(value);
            buffer.append(",");
            return this;
        }



        public JsonStringBuilder append(String key, JsonStringBuilder value) {
            if (value == null) {
                return this;
            }

            // Example: with the buffer at {"a":1, appending this under "s" gives
            // {"a":1,"s":{"a":1}, as the new buffer.
            if (value == this)
            {
                // Built before the key is written, since build() works on this same buffer.
                String built = value.build();
                buffer.append("\"").append(key).append("\":").append(built).append(",");
            }
            else
            {
                appendKey(key);
                // StringBuilder.append(Object) calls value.toString(), which is value.build(), so
                // the nested text arrives closed with a brace while value stays open, and an empty
                // one gives {}.
                buffer.append(value);
                buffer.append(",");
            }

            return this;
        }

        public String build() {
            if (buffer.length() == 1) {
                return "{}";
            }

            // Example: {"a":1, becomes {"a":1} for the copy, then returns to {"a":1, below.
            buffer.setLength(buffer.length() - 1);
            buffer.append('}');

            String result =  buffer.toString();

            // Without restoring the comma, the next append would join two pairs with no separator.
            buffer.setLength(buffer.length() - 1);
            buffer.append(',');

            return result;
        }

        private void appendKey(String key) {
            buffer.append('"');
            buffer.append(key);
            buffer.append("\":");
        }

        /**
         *   Appends the value as an escaped, quoted JSON string followed by a comma.
         */
        private void appendQuoted(String value) {
            buffer.append("\"");
            int length = value.length();
            for (int i = 0; i < length; i++) {
                char c = value.charAt(i);
                // Quote, backslash and slash get a backslash prefix and five controls use short
                // escapes. Any other character up to 0x1F becomes backslash-u with four lowercase
                // hex digits, so 0x1b gives 001b, and everything above is copied unchanged.
                switch (c) {
                    case '"':
                    case '\\':
                    case '/':
                        buffer.append('\\').append(c);
                        break;

                    case '\t':
                        buffer.append("\\t");
                        break;

                    case '\b':
                        buffer.append("\\b");
                        break;

                    case '\n':
                        buffer.append("\\n");
                        break;

                    case '\r':
                        buffer.append("\\r");
                        break;

                    case '\f':
                        buffer.append("\\f");
                        break;

                    default:
                        if (c <= 0x1F) {
                            buffer.append(String.format("\\u%04x", (int) c));
                        } else {
                            buffer.append(c);
                        }
                        break;
                }

            }
            buffer.append("\",");
        }

        @Override
        public String toString() {
            // Concatenation, logging and nesting in another builder therefore see the closed
            // object while this builder stays open.
            return build();
        }


        /**
         * Keeps the brace and the already grown buffer, so the returned capacity is unchanged by
         * clearing.
         */
        public int clear()
        {
            buffer.setLength(1);

            return buffer.capacity();
        }

        public int clearAndRealloc()
        {
            return clearAndRealloc(defaultCapacity);
        }

        /**
         * A fresh buffer releases an oversized old one, and a negative capacity makes the
         * StringBuilder constructor throw.
         */
        public int clearAndRealloc(int capacity)
        {
            buffer = new StringBuilder(capacity);
            buffer.append('{');

            return buffer.capacity();
        }

        /**
         * Affects only builders or reallocations made afterwards, never buffers already allocated,
         * and returns the value just set.
         */
        public static int setDefaultCapacity(int capacity)
        {
            defaultCapacity = capacity;
            return defaultCapacity;
        }
    }

}
