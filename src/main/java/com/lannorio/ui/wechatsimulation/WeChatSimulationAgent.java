/*
 * Runs one simulated payment using static state shared across the package. pay parses the JSON
 * args into the static payee, description, price, balance, password and tip-text fields, then
 * starts PayMainActivity. Every outcome reaches payCallback as a result built from a code and a
 * message. payInProgress blocks a second pay until invokePayCallback clears it. setPayCallback
 * must be called before pay, because every failure path dereferences payCallback.
 */
package com.lannorio.ui.wechatsimulation;

import android.app.Activity;
import android.content.Intent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ICommonCallbackWithJudge;
import com.lannorio.utils.Utils;

import java.math.BigDecimal;

import org.json.JSONObject;

public class WeChatSimulationAgent {
    /**
     * Class of the activity passed to pay. It is recorded before the args are parsed.
     */
    static Class<?> callerActivityClass;
    static String payeeName;
    static String itemDescription;
    /**
     * Price and balance are parsed from strings into BigDecimal, so comparisons are exact and
     * ignore scale.
     */
    static BigDecimal itemPrice;
    static BigDecimal remain;
    static String remainNotEnoughTipText;
    /**
     * Either a six-character digit string or "" when the args omit it; "" turns checkPassword into
     * accept-all.
     */
    static String password;
    /**
     * Set to true in pay before parsing and set to false only in invokePayCallback. If no result
     * is ever reported, later pay calls are refused with code -2.
     */
    private static volatile boolean payInProgress; //是否正在支付中，防止重复支付
    private static ICommonCallbackWithJudge payCallback;

    /**
     * A null msg becomes "", so the message is never null. The codes used in this class are -2
     * (repeat pay), -3 (bad or missing param), -5 (null activity), -6 (password too short) and -7
     * (password too long).
     */
    static String buildResultJson(int errCode, String msg) {
        if (msg == null) {
            msg = "";
        }
        Utils.JsonStringBuilder jsonStringBuilder = new Utils.JsonStringBuilder(32);
        jsonStringBuilder.append("code", errCode);
        jsonStringBuilder.append("message", msg);
        return jsonStringBuilder.build();
    }

    static void invokePayCallback(boolean result, String msg) {
        // The flag is cleared before the callback runs, so the callback itself can start another
        // pay.
        payInProgress = false;
        Logger.d("WeChatSimulationAgent", "invokePayCallback: isSuccess == " + result + ", message == " + msg);
        payCallback.invoke(result, msg);
    }

    static boolean isRemainEnough() {
        // Equal amounts count as enough. For example, price "10.00" and remain "10" compare to 0,
        // so this returns true.
        return itemPrice.compareTo(remain) <= 0;
    }

    static boolean checkPassword(String inputPassword) {
        // With no password configured, any input passes. Otherwise the match must be exact, and a
        // null input fails.
        if (password == null || "".equals(password)) {
            return true;
        } else {
            return password.equals(inputPassword);
        }
    }

    /**
     * Fields are read in a fixed order: payee, description, price, remain, password, tip text. The
     * first required failure reports through invokePayCallback and returns false. Fields already
     * assigned keep their new values, and later fields keep the values from the previous call.
     */
    private static boolean parsePayParams(String args) {
        String errMsg = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(args);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("WeChatSimulationAgent", "parsePayParams: has an exception when parse json!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n" + e);
            errMsg = "catch an exception when parse json: " + e.toString();
            invokePayCallback(false, buildResultJson(-3, errMsg));
            return false;
        }

        if (jsonObject.has("payee_name")) {
            try {
                // getString coerces non-string values, so a numeric payee_name is stored as its
                // text.
                payeeName = jsonObject.getString("payee_name");
            } catch (Exception e) {

                e.printStackTrace();
                errMsg = "param 'payee_name' in json has an wrong type, expect type is String!";
                Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                invokePayCallback(false, buildResultJson(-3, errMsg));
                return false;
            }
        } else {
            errMsg = "param 'payee_name' not found in json!";
            invokePayCallback(false, buildResultJson(-3, errMsg));
            return false;
        }

        if (jsonObject.has("item_description")) {
            try {
                itemDescription = jsonObject.getString("item_description");
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = "param 'item_description' in json has an wrong type, expect type is String!";
                Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                invokePayCallback(false, buildResultJson(-3, errMsg));
                return false;
            }
        } else {
            errMsg = "param 'item_description' not found in json!";
            invokePayCallback(false, buildResultJson(-3, errMsg));
            return false;
        }

        if (jsonObject.has("item_price")) {
            try {
                // The price is read as text and then parsed. "12.5" is accepted; "abc" makes
                // BigDecimal throw, which is reported as -3.
                String itemPriceStr = jsonObject.getString("item_price");
                itemPrice = new BigDecimal(itemPriceStr);
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = "param 'item_price' in json has an wrong type, expect type is Float String!";
                Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                invokePayCallback(false, buildResultJson(-3, errMsg));
                return false;
            }
        } else {
            errMsg = "param 'item_price' not found in json!";
            invokePayCallback(false, buildResultJson(-3, errMsg));
            return false;
        }

        if (jsonObject.has("remain")) {
            try {
                String remainStr = jsonObject.getString("remain");
                remain = new BigDecimal(remainStr);
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = "param 'remain' in json has an wrong type, expect type is Float String!";
                Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                invokePayCallback(false, buildResultJson(-3, errMsg));
                return false;
            }
        } else {
            errMsg = "param 'remain' not found in json!";
            invokePayCallback(false, buildResultJson(-3, errMsg));
            return false;
        }
        if (jsonObject.has("password")) {
            try {
                String passwordStr = jsonObject.getString("password");

                try {
                    // This only checks that the text parses as an int. For example, "12a456" fails
                    // here with -3, while "012345" passes.
                    Integer.valueOf(passwordStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    errMsg = "param 'password' in json has an wrong type, expect type is Integer String!";
                    Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                    invokePayCallback(false, buildResultJson(-3, errMsg));
                    return false;
                }
                // Exactly six characters are required. "12345" reports -6 and "1234567" reports
                // -7.
                int passwordStrLen = passwordStr.length();
                if(passwordStrLen < 6) {
                    errMsg = "The length of param 'password' in json is too short, expect length is 6, now length is " + passwordStrLen + "!";
                    Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                    invokePayCallback(false, buildResultJson(-6, errMsg));
                    return false;
                } else if (passwordStrLen > 6) {
                    errMsg = "The length of param 'password' in json is too long, expect length is 6, now length is " + passwordStrLen + "!";
                    Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                    invokePayCallback(false, buildResultJson(-7, errMsg));
                    return false;
                }
                password = passwordStr;
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = "param 'password' in json has an wrong type, expect type is Integer String!";
                Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                invokePayCallback(false, buildResultJson(-3, errMsg));
                return false;
            }
        } else {
            Logger.w("WeChatSimulationAgent", "no password set!!!!!!");
            // A missing password is stored as "", which disables the check in checkPassword.
            password = "";
        }

        // The tip text is optional; when it is absent, a default text is used.
        if (jsonObject.has("remain_not_enough_tip_text")) {
            try {
                remainNotEnoughTipText = jsonObject.getString("remain_not_enough_tip_text");
            } catch (Exception e) {
                e.printStackTrace();
                errMsg = "param 'remain_not_enough_tip_text' in json has an wrong type, expect type is String!";
                Logger.e("WeChatSimulationAgent", "parsePayParams: " + errMsg + "!!!!!!!!!!!!!!!!!!!!!!");
                invokePayCallback(false, buildResultJson(-3, errMsg));
            }
        } else {
            Logger.w("WeChatSimulationAgent", "parsePayParams: not found param 'remain_not_enough_tip_text' in json, oasis sdk will use default value!!!!!!!!");
            remainNotEnoughTipText = "支付失败!";
        }

        return true;
    }

    public static void pay(Activity activity, String args) {

        // A repeat call answers through payCallback directly, so payInProgress stays true for the
        // pending payment.
        if (payInProgress) {
            payCallback.invoke(false, buildResultJson(-2, "you cannot pay repeat while last pay not finish!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"));
            return;
        }
        if (null == activity) {
            // invokePayCallback clears payInProgress, so the caller can retry with a valid
            // activity.
            invokePayCallback(false, buildResultJson(-5, "activity param is null, please double check params!"));
            return;
        }
        callerActivityClass = activity.getClass();

        // The flag is set before parsing, so a parse failure clears it again through
        // invokePayCallback.
        payInProgress = true;
        if (!parsePayParams(args)) {
            return;
        }

        // The payment screen is started from the caller's activity, which serves as the Intent's
        // context.
        Intent intent = new Intent(activity, PayMainActivity.class);
        activity.startActivity(intent);
    }

    public static void pay(String args) {
        // Uses the activity ActivityManager currently holds. If there is none, null is passed and
        // pay reports -5.
        Activity activity = ActivityManager.hasActivity() ? ActivityManager.getActivity() : null;
        pay(activity, args);
    }

    /**
     * 设置支付回调。
     */
    public static void setPayCallback(ICommonCallbackWithJudge callback) {
        // The callback is stored statically and replaces any earlier one. It must be non-null
        // before pay runs.
        WeChatSimulationAgent.payCallback = callback;
    }
}
