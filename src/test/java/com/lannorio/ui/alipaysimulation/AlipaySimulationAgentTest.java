/*
 * Walks the simulated payment screens started by AlipaySimulationAgent.pay, with Robolectric
 * stepping through each started activity and the delayed steps between them. Each test reads
 * launches one at a time from the player's started-activity queue and rebuilds the next screen
 * from the same intent, so extras carry over. It collects listener results as "finished json"
 * strings and checks their code values: 0 for paid, -1 for cancelled, -2 for a second pay, -3 for
 * bad params, -5 with no current activity. The static isPaying flag is shared by all calls and is
 * reset before each test.
 */
package com.lannorio.ui.alipaysimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlipaySimulationAgentTest {
    /**
     * Left without its closing brace so each test appends extra fields and then "}". It holds two
     * cards: type 0 ending 1234, and type 3 ending 5678.
     */
    private static final String PARAMS = "{\"pay_amount\":\"12.50\",\"pay_description\":\"60 gems\","
            + "\"pay_account\":\"player@example.com\",\"pay_avatar\":\"\",\"pay_card_list\":"
            + "[{\"pay_card_type\":0,\"pay_card_code\":1234},{\"pay_card_type\":3,\"pay_card_code\":5678}]";
    private final List<String> results = new ArrayList<>();
    private final PayListener listener = (finished, json) -> results.add(finished + " " + json);
    private OasisPlayerActivity player;

    @Before
    public void setUp() {
        // One test ends with isPaying still true, and a set flag would make the next pay() report
        // -2.
        AlipaySimulationAgent.isPaying = false;
        player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        // Clears anything started during setup, so nextIntent sees only launches made by the
        // payment flow.
        shadowOf(player).clearNextStartedActivities();
    }

    /** Lets time pass in small steps, so steps that post further steps keep their timing. */
    private static void idle(long millis) {
        // Steps are 10 ms each, so 300 runs 30 steps, while 305 would run 31 steps and so advance
        // 310 ms.
        for (long t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private Intent nextIntent() {
        // Each call takes the next started intent off the queue, and returns null once none is
        // left.
        return shadowOf(player).getNextStartedActivity();
    }

    private <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Intent intent = nextIntent();
        // Fails at once if the flow opened a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private int code(int index) throws Exception {
        // Drops the leading "true " or "false " and reads code from the JSON after it; "true
        // {"code":0}" gives 0.
        return new JSONObject(results.get(index).substring(results.get(index).indexOf(' ') + 1)).getInt("code");
    }

    /** pay() with the given extra params, the Alipay row picked and the waits run out. */
    private ActivityController<PaySelectionActivity> select(String extra) {
        AlipaySimulationAgent.pay(PARAMS + extra + "}", listener);
        ActivityController<PaySelectionActivity> selection = next(PaySelectionActivity.class);
        click(selection.get(), R.id.pay_selection_1);
        // Runs out the delay between tapping a channel and the next screen being launched.
        idle(2000);
        return selection;
    }

    private PayPasswordActivity password(String extra) {
        select(extra);
        // Building the qmf screen starts its own wait, which ends by launching the password
        // screen.
        next(PayQmfActivity.class);
        idle(2000);
        PayPasswordActivity password = next(PayPasswordActivity.class).get();
        click(password, R.id.pay_password_continue);
        // six digits typed faster than the 300 ms check: still one result
        click(password, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6);
        // Gives the 300 ms check after the sixth digit time to run.
        idle(300);
        return password;
    }

    @Test
    public void alipayPaysOnceWithTheRightPasswordAndReturnsToTheGame() throws Exception {
        password(",\"is_password_correct\":true");
        // The success step is delayed, so the result only appears after this wait.
        idle(2000);
        assertEquals(1, results.size());
        assertEquals("true", results.get(0).split(" ")[0]);
        assertEquals(0, code(0));
        assertFalse(AlipaySimulationAgent.isPaying);

        PaySuccessActivity success = next(PaySuccessActivity.class).get();
        // The amount string "12.50" is shown with a currency sign and both decimals.
        assertEquals("￥12.50", text(success, R.id.pay_success_amount_1));
        // Label built from the first card, type 0 with code 1234.
        assertEquals("招商银行储蓄卡(1234)", text(success, R.id.pay_success_card));
        assertEquals(7, ((LinearLayout) success.findViewById(R.id.pay_success_welfare_list)).getChildCount());
        // The success page launches nothing until its complete button is tapped.
        assertNull(nextIntent());
        click(success, R.id.pay_success_complete);
        PaySuccessQmfActivity done = next(PaySuccessQmfActivity.class).get();
        // This page drops the fraction: "12.50" is shown as "12元".
        assertEquals("12元", text(done, R.id.activity_qmf_pay_amount));
        click(done, R.id.activity_qmf_close_3);
        Intent home = nextIntent();
        assertEquals(OasisPlayerActivity.class.getName(), home.getComponent().getClassName());
        // Going back to the game sets FLAG_ACTIVITY_CLEAR_TOP, so the payment screens above it are
        // removed.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void wechatChannelShowsNoBalanceThenPaysOnRepay() throws Exception {
        AlipaySimulationAgent.pay(PARAMS + ",\"pay_channel_sort_list\":[\"wechat\",\"alipay\"],\"pay_channel_active_list\":[true,true],"
                + "\"enable_balance_not_enough\":true,\"balance_not_enough_password\":\"111111\"}", listener);
        PaySelectionActivity selection = next(PaySelectionActivity.class).get();
        // Row 1 follows pay_channel_sort_list, so the first sorted channel takes the top slot.
        assertEquals("微信", text(selection, R.id.pay_selection_1_name));
        click(selection, R.id.pay_selection_1);
        idle(2000);
        Intent qmfIntent = nextIntent();
        assertEquals("wechat", qmfIntent.getStringExtra("pay_channel"));
        // Built here rather than through next() because the intent is needed again later to send
        // qmf a result.
        PayQmfActivity qmf = Robolectric.buildActivity(PayQmfActivity.class, qmfIntent).setup().get();
        // The wait on this channel is longer than 2000 ms before the password sheet is launched.
        idle(4000);

        Intent sheetIntent = nextIntent();
        WeChatPayPasswordActivity sheet = Robolectric.buildActivity(WeChatPayPasswordActivity.class, sheetIntent).setup().get();
        // The sheet shows the masked last four digits of the first card.
        assertEquals("**** **** **** 1234", text(sheet, R.id.oasis_ui_alipay_simulation_bank_number));
        // Six presses of key_1 type "111111", which equals balance_not_enough_password. With
        // enable_balance_not_enough set, that leads to the no-balance screen instead of a payment.
        for (int i = 0; i < 6; i++) click(sheet, R.id.key_1);
        idle(1000);
        assertTrue(sheet.isFinishing());
        click(next(PayNoBalanceActivity.class).get(), R.id.pay_no_balance_close);
        // Closing the no-balance screen reports nothing to the game.
        assertTrue(results.isEmpty());

        // Sends the sheet's cancelled result back to qmf, as a real closed sheet would.
        shadowOf(qmf).receiveResult(sheetIntent, Activity.RESULT_CANCELED, null);
        assertEquals("支付失败", text(qmf, R.id.alipay_qmf_tv));
        assertEquals(View.VISIBLE, qmf.findViewById(R.id.activity_qmf_repay).getVisibility());
        click(qmf, R.id.activity_qmf_repay);
        idle(1000);
        sheet = next(WeChatPayPasswordActivity.class).get();
        // "222222" differs from the no-balance password, so this attempt pays.
        for (int i = 0; i < 6; i++) click(sheet, R.id.key_2);
        click(sheet, R.id.key_back, R.id.key_2);  // the sixth digit typed again: still one result
        idle(1000);
        // Backspacing and retyping the sixth digit must not produce a second result.
        assertEquals(1, results.size());
        assertEquals(0, code(0));
        click(next(WeChatPaySuccessActivity.class).get(), R.id.pay_success_complete);
        assertEquals("示例商户", text(next(PaySuccessQmfActivity.class).get(), R.id.activity_qmf_merchant_name));
    }

    @Test
    public void wrongPasswordShowsTheHintAndReportsNothing() {
        PayPasswordActivity password = password(",\"is_password_correct\":false");
        idle(2000);
        // A wrong password shows the hint and hides the first entry dot.
        assertEquals("支付密码不正确", text(password, R.id.pay_password_hint));
        assertEquals(View.GONE, password.findViewById(R.id.password_1).getVisibility());
        assertTrue(results.isEmpty());
        // The flow remains open for another attempt, so isPaying stays set.
        assertTrue(AlipaySimulationAgent.isPaying);
        assertNull(nextIntent());
    }

    @Test
    public void cancelCheckAndClosedPayScreenReportMinusOne() throws Exception {
        AlipaySimulationAgent.pay(PARAMS + "}", listener);
        click(next(PaySelectionActivity.class).get(), R.id.pay_selection_close);
        // The close button first opens a cancel check, and only pay_cancel gives the -1 result.
        click(next(PayCancelCheckActivity.class).get(), R.id.pay_cancel);
        assertEquals(-1, code(0));
        assertFalse(AlipaySimulationAgent.isPaying);
        // The game is brought back with CLEAR_TOP after cancelling.
        assertTrue((nextIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        PaySelectionActivity selection = select(",\"is_password_correct\":true").get();
        Intent qmfIntent = nextIntent();
        PayQmfActivity qmf = Robolectric.buildActivity(PayQmfActivity.class, qmfIntent).setup().get();
        click(qmf, R.id.activity_qmf_close_1);
        assertTrue(qmf.isFinishing());
        // A cancelled result from the qmf screen, delivered to the selection screen that started
        // it, reports -1.
        shadowOf(selection).receiveResult(qmfIntent, Activity.RESULT_CANCELED, null);
        assertEquals(2, results.size());
        assertEquals(-1, code(1));
        assertFalse(AlipaySimulationAgent.isPaying);
    }

    @Test
    public void rejectsSecondPayBadParamsAndMissingActivity() throws Exception {
        // Input that is not JSON, a pay_card_list that is not an array, and params with only
        // pay_amount each report -3 without launching a screen.
        AlipaySimulationAgent.pay("not json", listener);
        AlipaySimulationAgent.pay(PARAMS + ",\"pay_card_list\":\"none\"}", listener);
        AlipaySimulationAgent.pay("{\"pay_amount\":\"1\"}", listener);
        assertEquals(-3, code(0));
        assertEquals(-3, code(1));
        assertEquals(-3, code(2));
        assertFalse(AlipaySimulationAgent.isPaying);
        assertNull(nextIntent());

        AlipaySimulationAgent.pay(PARAMS + "}", listener);
        // The first pay opens its flow without a result; the second, made while isPaying is set,
        // is result 3 with -2.
        AlipaySimulationAgent.pay(PARAMS + "}", listener);
        assertEquals(-2, code(3));

        AlipaySimulationAgent.isPaying = false;
        Field current = ActivityManager.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        // Without a current activity there is nothing to launch from, so pay() reports -5.
        current.set(null, null);
        AlipaySimulationAgent.pay(PARAMS + "}", listener);
        assertEquals(-5, code(4));
    }

    @Test
    public void backOnSelectionKeepsItOpenForContinue() {
        AlipaySimulationAgent.pay(PARAMS + "}", listener);
        PaySelectionActivity selection = next(PaySelectionActivity.class).get();
        // Back on the selection screen asks for confirmation rather than closing it.
        selection.onBackPressed();
        PayCancelCheckActivity check = next(PayCancelCheckActivity.class).get();
        click(check, R.id.pay_continue);
        assertTrue(check.isFinishing());
        // Continue closes only the check; the selection screen stays open for another pick.
        assertFalse(selection.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void closedScreensRunNoPendingSteps() {
        AlipaySimulationAgent.pay(PARAMS + "}", listener);
        ActivityController<PaySelectionActivity> selection = next(PaySelectionActivity.class);
        click(selection.get(), R.id.pay_selection_1);
        // Destroying the screen during its 2000 ms wait must stop the pending launch.
        selection.pause().stop().destroy();
        idle(2000);
        assertNull(nextIntent());

        AlipaySimulationAgent.isPaying = false;
        select(",\"is_password_correct\":true");
        ActivityController<PayQmfActivity> qmf = next(PayQmfActivity.class);
        click(qmf.get(), R.id.activity_qmf_close_2);
        // The same applies to qmf after close_2: a 3000 ms wait brings no launch.
        qmf.pause().stop().destroy();
        idle(3000);
        assertNull(nextIntent());

        // both password screens closed while their check or success waits
        ActivityController<PayPasswordActivity> password = Robolectric.buildActivity(PayPasswordActivity.class).setup();
        // These screens get no intent; the checks here are only that destroying them during their
        // waits gives no result and no launch.
        click(password.get(), R.id.pay_password_continue, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6);
        idle(300);
        password.pause().stop().destroy();
        ActivityController<WeChatPayPasswordActivity> sheet = Robolectric.buildActivity(WeChatPayPasswordActivity.class).setup();
        for (int i = 0; i < 6; i++) click(sheet.get(), R.id.key_2);
        // Back is pressed after the sixth digit, and the sheet is then destroyed before its wait
        // ends.
        sheet.get().onBackPressed();
        sheet.pause().stop().destroy();
        idle(2000);
        assertTrue(results.isEmpty());
        assertNull(nextIntent());
    }

    @Test
    public void selectionTakesAOneEntrySortListAndLaunchesOncePerWait() {
        AlipaySimulationAgent.pay(PARAMS + ",\"pay_channel_sort_list\":[\"alipay\"],\"pay_channel_active_list\":[true,true]}", listener);
        // Even with both rows tapped within one wait, only one screen is launched.
        click(next(PaySelectionActivity.class).get(), R.id.pay_selection_1, R.id.pay_selection_2);
        idle(2000);
        // With a one-entry sort list, row 1 is that channel, and the launched screen receives it
        // as pay_channel.
        assertEquals("alipay", nextIntent().getStringExtra("pay_channel"));
        assertNull(nextIntent());
    }

    @Test
    public void successPageShowsAnAmountWithoutDecimals() {
        AlipaySimulationAgent.pay(PARAMS.replace("12.50", "6") + "}", listener);
        // The screen is built with no intent, so the amount comes from the last pay() call; a
        // whole amount "6" shows as "6元".
        assertEquals("6元", text(Robolectric.buildActivity(PaySuccessQmfActivity.class).setup().get(), R.id.activity_qmf_pay_amount));
    }
}
