/*
 * Runs a simulated payment flow from a JSON parameter string and reports each outcome as a JSON
 * result to one PayListener. pay rejects a new payment while isPaying is set and requires a
 * current activity from ActivityManager. It then type-checks the params with validateParams,
 * copies them into the public static fields and opens PaySelectionActivity. The payment screens
 * read and write those static fields, so they hold the last started payment's values until a later
 * pay call overwrites them. Error results carry the codes -1, -2, -3 and -5 built by getError, and
 * success carries code 0.
 */
package com.lannorio.ui.alipaysimulation;

import android.app.Activity;
import android.content.Intent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipaySimulationAgent {
    /**
     * Set once a payment's params pass validation. It is cleared by a cancel, by a success or by a
     * failed required read. It is volatile, so a change made on one thread is seen by others.
     */
    public static volatile boolean isPaying = false;
    /**
     * Replaced at the start of every pay call, even a rejected one, so later results of an
     * unfinished payment go to the newest listener.
     */
    public static PayListener sPayListener;
    public static String payAmount = "";
    public static String payDescription = "";
    public static String payAccount = "";
    /**
     * Default card label. PayPasswordActivity overwrites it with the chosen card's bank name and
     * code.
     */
    public static String payCard = "招商银行储蓄卡(1234)";
    public static String payAvatar = "";
    /**
     * Parallel to payCardCode: entry i holds the type and the code of card i in pay_card_list.
     * PayPasswordActivity uses the type as an index into its bank tables.
     */
    public static int[] payCardType;
    public static int[] payCardCode;
    /**
     * PayPasswordActivity reads this when six digits are entered: true leads to success and false
     * shows the password error. If a later params object omits is_password_correct, the earlier
     * value stays.
     */
    public static boolean isPasswordCorrect = true;
    /**
     * Like isPasswordCorrect, this and balanceNotEnoughPassword are set only when their keys are
     * present; otherwise they keep the value from an earlier pay call.
     */
    public static boolean enableBalanceNotEnough = false;
    public static String balanceNotEnoughPassword = "";
    /**
     * Reset on each pay call that gets past the required reads. The defaults are active flags
     * {true, false} and sort order {"alipay", "wechat"}, unless the params supply lists.
     */
    public static boolean[] payChannelActive;
    public static String[] payChannelSort;

    // Checks that the optional keys present in the params have the expected JSON types.
    private static boolean validateParams(String params) {
        JSONObject jsonObject = null;
        try {
            // A params string that is not a JSON object ends the payment with -3 here.
            jsonObject = new JSONObject(params);
        } catch (JSONException jsonException) {
            Logger.e("AlipaySimulationAgent", "params parse as json string failed.");
            if(sPayListener != null){
                sPayListener.onResult(false, getError(-3, "params parse as json string failed."));
            }
            jsonException.printStackTrace();
            return false;
        }

        // Each check runs only when its key is present, and fails when the matching getter can't
        // read the value. An absent key passes here; pay's required reads catch it later.
        if(jsonObject.has("pay_amount")){
            try { jsonObject.getString("pay_amount");} catch (JSONException e) {
                Logger.e("AlipaySimulationAgent", "expected value type of key 'pay_amount' is string!");
                if(sPayListener != null){
                    sPayListener.onResult(false, getError(-3, "expected value type of key 'pay_amount' is string!"));
                }
                e.printStackTrace();
                return false;
            }
        }
        if(jsonObject.has("pay_description")){
            try{ jsonObject.getString("pay_description");} catch (JSONException e){
                Logger.e("AlipaySimulationAgent", "expected value type of key 'pay_description' is string!");
                if(sPayListener != null){
                    sPayListener.onResult(false, getError(-3, "expected value type of key 'pay_description' is string!"));
                }
                e.printStackTrace();
                return false;
            }
        }
        if(jsonObject.has("pay_account")){
            try{ jsonObject.getString("pay_account");} catch (JSONException e){
                Logger.e("AlipaySimulationAgent", "expected value type of key 'pay_account' is string!");
                if(sPayListener != null){
                    sPayListener.onResult(false, getError(-3, "expected value type of key 'pay_account' is string!"));
                }
                e.printStackTrace();
                return false;
            }
        }
        if(jsonObject.has("pay_card_list")){
            try{ jsonObject.getJSONArray("pay_card_list");} catch (JSONException e){
                Logger.e("AlipaySimulationAgent", "expected value type of key 'pay_card_list' is array!");
                if(sPayListener != null){
                    sPayListener.onResult(false, getError(-3, "expected value type of key 'pay_card_list' is array!"));
                }
                e.printStackTrace();
                return false;
            }
        }
        if(jsonObject.has("pay_avatar")){
            try{ jsonObject.getString("pay_avatar");} catch (JSONException e){
                Logger.e("AlipaySimulationAgent", "expected value type of key 'pay_avatar' is string!");
                if(sPayListener != null){
                    sPayListener.onResult(false, getError(-3, "expected value type of key 'pay_avatar' is string!"));
                }
                e.printStackTrace();
                return false;
            }
        }
        // True only means that the present keys are readable; pay still requires five of them.
        return true;
    }

    /**
     * Builds a JSON result with code and message fields. A null message becomes empty, so the
     * builder always gets a string; for example, (-2, null) yields code -2 with an empty message.
     */
    public static String getError(int errorCode, String errorMessage){
        if(errorMessage == null){
            errorMessage = "";
        }
        Utils.JsonStringBuilder jsonStringBuilder = new Utils.JsonStringBuilder(32);
        jsonStringBuilder.append("code", errorCode);
        jsonStringBuilder.append("message", errorMessage);
        return jsonStringBuilder.build();
    }

    /**
     * Each early return reports an error to the listener, if there is one, and leaves isPaying
     * unchanged.
     */
    public static void pay(String params, PayListener listener){
        Logger.i("AlipaySimulationAgent", "pay() called with: params = [" + params + "], listener = [" + listener + "]");
        sPayListener = listener;
        // A payment still in progress blocks this one with -2. The new listener has already
        // replaced the old one, so it gets this error.
        if(isPaying){
            if(sPayListener != null){
                Logger.e("AlipaySimulationAgent", "try to start a new payment before last payment unfinished.");
                sPayListener.onResult(false, getError(-2, "try to start a new payment before last payment unfinished."));
            }
            return;
        }
        // Without a current activity there is nothing to launch from, so the call ends with -5.
        Activity activity = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        if(activity == null){
            if(sPayListener != null){
                Logger.e("AlipaySimulationAgent", "activity is null.");
                sPayListener.onResult(false, getError(-5, "activity is null."));
            }
            return;
        }

        // validateParams has already reported -3 on failure.
        if(!validateParams(params)){
            return;
        }

        // From here on the payment counts as started; past the params, only a screen callback
        // clears the flag.
        isPaying = true;
        // The intent is built here but started only after every field is read, so a failed read
        // never opens the screen.
        Intent intent = new Intent(activity, PaySelectionActivity.class);
        try {
            JSONObject jsonObject = new JSONObject(params);
            // pay_amount, pay_description, pay_account, pay_card_list and pay_avatar are required;
            // a missing one throws and goes to the catch below.
            payAmount = jsonObject.getString("pay_amount");
            payDescription = jsonObject.getString("pay_description");
            payAccount = jsonObject.getString("pay_account");
            JSONArray jsonArray = jsonObject.getJSONArray("pay_card_list");
            // An empty card list gives zero-length arrays. Each card object must have both integer
            // keys, or the catch ends the payment.
            payCardType = new int[jsonArray.length()];
            payCardCode = new int[jsonArray.length()];
            for(int i=0;i<jsonArray.length();i++){
                payCardType[i] = jsonArray.getJSONObject(i).getInt("pay_card_type");
                payCardCode[i] = jsonArray.getJSONObject(i).getInt("pay_card_code");
            }
            payAvatar = jsonObject.getString("pay_avatar");
            if(jsonObject.has("is_password_correct")) {
                isPasswordCorrect = jsonObject.getBoolean("is_password_correct");
            }
            if(jsonObject.has("enable_balance_not_enough")){
                enableBalanceNotEnough = jsonObject.getBoolean("enable_balance_not_enough");
            }
            if(jsonObject.has("balance_not_enough_password")){
                balanceNotEnoughPassword = jsonObject.getString("balance_not_enough_password");
            }

            // The defaults are assigned before the key check, so lists from an earlier payment
            // never carry over.
            payChannelSort = new String[]{"alipay", "wechat"};
            if(jsonObject.has("pay_channel_sort_list")){
                JSONArray sortList = jsonObject.getJSONArray("pay_channel_sort_list");
                // A supplied list replaces the default completely, so its length may differ from
                // two.
                payChannelSort = new String[sortList.length()];
                for(int i=0;i<sortList.length();i++){
                    payChannelSort[i] = sortList.getString(i);
                }
            }
            payChannelActive = new boolean[]{true, false};
            if(jsonObject.has("pay_channel_active_list")){
                JSONArray activeList = jsonObject.getJSONArray("pay_channel_active_list");
                payChannelActive = new boolean[activeList.length()];
                for(int i=0;i<activeList.length();i++){
                    payChannelActive[i] = activeList.getBoolean(i);
                }
            }
        } catch (JSONException e){
            // A required key is missing or unreadable: the payment ends here with -3.
            isPaying = false;
            // Fields assigned before the failing read keep their new values, so the static state
            // can mix this payment's params with an earlier payment's.
            Logger.e("AlipaySimulationAgent", "params missing a required key: " + e.getMessage());
            if(sPayListener != null){
                sPayListener.onResult(false, getError(-3, e.getMessage()));
            }
            e.printStackTrace();
            return;
        }
        // Reached only with every field set and isPaying true.
        activity.startActivity(intent);
    }
}
