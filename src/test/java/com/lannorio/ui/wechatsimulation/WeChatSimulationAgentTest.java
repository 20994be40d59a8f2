package com.lannorio.ui.wechatsimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannorio.android.ActivityManager;
import com.lannorio.android.R;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeChatSimulationAgentTest {
    private static final String ARGS = "{\"payee_name\":\"Lannorio\",\"item_description\":\"60 gems\","
            + "\"item_price\":\"6\",\"remain\":\"100\",\"password\":\"123456\"}";
    private final List<Integer> codes = new ArrayList<>();
    private OasisPlayerActivity player;

    @Before
    public void setUp() {
        player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        shadowOf(player).clearNextStartedActivities();
        WeChatSimulationAgent.setPayCallback((result, msg) -> {
            try {
                int code = new JSONObject(msg).getInt("code");
                assertEquals(code == 0, result);
                codes.add(code);
            } catch (Exception e) {
                throw new AssertionError(msg, e);
            }
        });
    }

    private <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void clickText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Pay now, six digits on the password panel, and its result handed back to the main screen. */
    private void enter(PayMainActivity main, String digits) {
        clickText(main, "立即支付");
        Intent intent = shadowOf(player).getNextStartedActivity();
        PayPasswordActivity panel = Robolectric.buildActivity(PayPasswordActivity.class, intent).setup().get();
        panel.onEnterAnimationComplete();
        for (char digit : digits.toCharArray()) {
            clickText(panel, String.valueOf(digit));
        }
        assertTrue(panel.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(panel).getResultCode(), null);
    }

    private static TipDialog tip(String title) {
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        return dialog;
    }

    @Test
    public void paysWithTheRightPasswordAndReturnsToTheGame() {
        WeChatSimulationAgent.pay(ARGS);
        PayMainActivity main = next(PayMainActivity.class);
        assertEquals("60 gems", ((TextView) main.findViewById(R.id.item_name)).getText().toString());
        enter(main, "123456");
        assertEquals(List.of(0), codes);
        assertTrue(main.isFinishing());

        PaySuccessActivity success = next(PaySuccessActivity.class);
        assertEquals("Lannorio", ((TextView) success.findViewById(R.id.payee_name)).getText().toString());
        clickText(success, "完成");
        Intent home = shadowOf(player).getNextStartedActivity();
        assertEquals(OasisPlayerActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void wrongPasswordOffersRetryAndBackCancelsWithMinusOne() {
        WeChatSimulationAgent.pay(ARGS);
        PayMainActivity main = next(PayMainActivity.class);
        enter(main, "654321");
        tip("支付密码错误，请重试").findViewById(R.id.btn_right).performClick();
        Intent retry = shadowOf(player).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), retry.getComponent().getClassName());
        ActivityController<PayPasswordActivity> panel = Robolectric.buildActivity(PayPasswordActivity.class, retry).setup();
        panel.get().onBackPressed();  // closed: the main screen stays and nothing is reported
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(panel.get().isFinishing());
        panel.pause().stop().destroy();
        shadowOf(main).receiveResult(retry, shadowOf(panel.get()).getResultCode(), null);
        assertTrue(codes.isEmpty());

        main.onBackPressed();
        TipDialog giveUp = tip("是否放弃本次支付?");
        giveUp.findViewById(R.id.btn_left).performClick();
        assertFalse(giveUp.isShowing());
        main.onBackPressed();
        tip("是否放弃本次支付?").findViewById(R.id.btn_right).performClick();
        assertEquals(List.of(-1), codes);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rejectsBadParamsShortPasswordAndMissingActivity() throws Exception {
        WeChatSimulationAgent.pay("{\"payee_name\":\"Lannorio\"}");
        WeChatSimulationAgent.pay(ARGS.replace("123456", "123"));
        WeChatSimulationAgent.pay(ARGS.replace("\"6\"", "\"six\""));
        assertEquals(List.of(-3, -6, -3), codes);
        assertNull(shadowOf(player).getNextStartedActivity());

        Field current = ActivityManager.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        current.set(null, null);
        WeChatSimulationAgent.pay(ARGS);
        assertEquals(List.of(-3, -6, -3, -5), codes);
    }
}
