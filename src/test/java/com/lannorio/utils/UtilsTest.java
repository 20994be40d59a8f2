package com.lannorio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void jsonAndBundleConvertBothWaysWithNesting() throws Exception {
        Bundle bundle = Utils.jsonToBundle("{\"name\":\"a\",\"level\":3,\"vip\":true,\"pos\":{\"x\":1.5}}");
        assertEquals("a", bundle.getString("name"));
        assertEquals(3, bundle.getInt("level"));
        assertEquals(1.5, bundle.getBundle("pos").getDouble("x"), 0);
        JSONObject back = Utils.bundleToJsonObject(bundle);
        assertEquals(1.5, back.getJSONObject("pos").getDouble("x"), 0);
        assertEquals(true, back.getBoolean("vip"));
        // an array is not supported: the whole result is dropped
        assertNull(Utils.jsonToBundle("{\"list\":[1]}"));
        assertNull(Utils.jsonToBundle("not json"));
    }

    @Test
    public void jsonStringBuilderWritesEscapedAndNestedObjects() throws Exception {
        Utils.JsonStringBuilder inner = new Utils.JsonStringBuilder().append("id", 7L);
        Utils.JsonStringBuilder builder = new Utils.JsonStringBuilder()
                .append("text", "a\"b/c\n").append("skip", (String) null).append("ok", true).append("inner", inner);
        assertEquals("{\"text\":\"a\\\"b\\/c\\n\",\"ok\":true,\"inner\":{\"id\":7}}", builder.build());
        builder.append("self", builder);
        JSONObject json = new JSONObject(builder.build());
        assertEquals(7, json.getJSONObject("self").getJSONObject("inner").getInt("id"));
        assertEquals("{}", new Utils.JsonStringBuilder().build());
    }
}
