/*
 * Robolectric test of EmptyActivity's static listener fields. One dynamic proxy implements both
 * listener types and is placed in both fields. The test then launches the activity with a
 * custom-data extra and checks the exact calls and arguments it receives on creation, on a
 * permission result and on an activity result. It also checks that the activity is finishing, that
 * destroy clears both fields, and that a recreated activity with only one field set still forwards
 * to it.
 */
package com.bytedance.ttgame.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gsdk.library.tt_sdk_pay_impl.da;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Test
    public void forwardsCreationPermissionAndActivityResultsToItsListeners() {
        List<String> heard = new ArrayList<>();
        // Records each call as the declaring interface's simple name plus deepToString of the
        // arguments, for example b[5, [android.permission.CAMERA], [0]].
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{da.a_2.class, da.b.class},
                (proxy, method, args) -> heard.add(method.getDeclaringClass().getSimpleName() + Arrays.deepToString(args)));
        EmptyActivity.createListener = (da.a_2) listener;
        EmptyActivity.permissionListener = (da.b) listener;
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra(EmptyActivity.EXTRA_CUSTOM_DATA, "order-7");
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, launch).setup();
        EmptyActivity screen = controller.get();
        // setup runs create, start and resume. One listener got the activity and the extra
        // "order-7", then the other got the activity alone.
        assertEquals(Arrays.asList("a_2[" + screen + ", order-7]", "b[" + screen + "]"), heard);

        heard.clear();
        screen.onRequestPermissionsResult(5, new String[]{"android.permission.CAMERA"}, new int[]{0});
        Intent data = new Intent("picked");
        screen.onActivityResult(6, -1, data);
        assertEquals(Arrays.asList("b[5, [android.permission.CAMERA], [0]]", "a_2[6, -1, " + data + "]"), heard);
        // By now the activity has called finish.
        assertTrue(screen.isFinishing());

        controller.destroy();
        // Destroy resets both fields to null, so the next launch starts with neither set.
        assertNull(EmptyActivity.createListener);
        assertNull(EmptyActivity.permissionListener);

        // recreated with only the permission listener set: it keeps it and skips the unset one
        EmptyActivity.permissionListener = (da.b) listener;
        screen = Robolectric.buildActivity(EmptyActivity.class).setup().recreate().get();
        heard.clear();
        screen.onRequestPermissionsResult(5, new String[0], new int[0]);
        screen.onActivityResult(6, -1, null);
        // Only the permission call is recorded; the empty arrays print as [].
        assertEquals(Arrays.asList("b[5, [], []]"), heard);
    }
}
