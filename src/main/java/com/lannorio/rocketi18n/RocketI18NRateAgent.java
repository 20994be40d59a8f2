/*
 * Shows the Rocket rating prompt with options read from a JSON string and connects the resulting
 * callbacks to the shared FeedbackListener. With the default dialog, the service draws it from a
 * RatingUIConfig holding title and button texts. Otherwise a custom UI callback captures the
 * dialog callback when the custom rating view is shown, and the customView methods then forward
 * the game's own dialog events to it. RatingConfig carries the flags, the UI config and the
 * listener to the service, and routes its feedback request back to the listener.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.rate.FeedbackListener;
import com.lannorio.rate.RateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NRateAgent extends RateAgent {

    /**
     * Stays null until a custom rating view has been shown, and until then the customView methods
     * only log. It is overwritten on each custom show and never cleared.
     */
    private IRatingDialogCallback mPraiseDialogCallback;

    @Override
    public void showRatingView(String params, final FeedbackListener listener) {
        Logger.i("RocketI18NRateAgent", "showRatingView");
        // With no rating component registered, the call only logs and returns; the listener is not
        // called.
        IRatingService ratingService = Rocket.getInstance().getComponent(IRatingService.class);

        if (null == ratingService) {
            Logger.i("RocketI18NRateAgent", "ratingService is null");
            return;
        }

        // Defaults used when a key is absent: default dialog on, server judging off, and null
        // texts.
        boolean isDefaultDialog = true;
        boolean isServerJudge = false;
        String mainTitle = null;
        String secondTitle = null;
        String positiveText = null;
        String negativeText = null;

        try {
            JSONObject jsonObject = new JSONObject(params);

            // has() guards each read so absent keys keep their defaults. A key present with the
            // wrong type, such as "isDefaultDialog":"yes", throws and is handled by the catch.
            if (jsonObject.has("isDefaultDialog")) {
                isDefaultDialog = jsonObject.getBoolean("isDefaultDialog");
            }
            if (jsonObject.has("mainTitle")) {
                mainTitle = jsonObject.getString("mainTitle");
            }
            if (jsonObject.has("secondTitle")) {
                secondTitle = jsonObject.getString("secondTitle");
            }
            if (jsonObject.has("positiveBtnText")) {
                positiveText = jsonObject.getString("positiveBtnText");
            }
            if (jsonObject.has("negativeBtnText")) {
                negativeText = jsonObject.getString("negativeBtnText");
            }
            if (jsonObject.has("isServerJudge")) {
                isServerJudge = jsonObject.getBoolean("isServerJudge");
            }

        } catch (JSONException e) {
            // Any parse error abandons the prompt entirely without notifying the listener.
            e.printStackTrace();
            return;
        }

        Activity activity = ActivityManager.getActivity();

        // Stays null in custom mode, so RatingConfig then reports no default UI config.
        RatingUIConfig ratingUIConfig = null;
        if (isDefaultDialog) {
            ratingUIConfig = new RatingUIConfig(mainTitle, secondTitle, positiveText, negativeText);
        } else {
            // Registered on the service before showRatingView below, so the capture is in place
            // when the custom view is shown.
            ratingService.setCustomUICallback(new ICustomRatingDialog() {
                @Override
                public void onCustomRatingShow() {
                    // Taken from the manager's shared instance at show time, giving the customView
                    // methods below their target.
                    mPraiseDialogCallback = CustomDialogManager.Companion .getInstance().getIPraiseDialogCallback();
                }
            });
        }
        
        Logger.i("RocketI18NRateAgent", "showRatingView" + isDefaultDialog + isServerJudge + mainTitle);
        ratingService.showRatingView(activity, new RatingConfig(isDefaultDialog, isServerJudge, ratingUIConfig, listener));
    }

    @Override
    public void customViewShow() {
        Logger.i("RocketI18NRateAgent", "customViewShow");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogShow();
        }
    }

    @Override
    public void customViewDismiss() {
        Logger.i("RocketI18NRateAgent", "customViewDismiss");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogDismiss();
        }
    }

    @Override
    public void customViewPraise() {
        Logger.i("RocketI18NRateAgent", "customViewPraise");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onPraiseBtnClick();
        }
    }

    @Override
    public void customViewFeedback() {
        Logger.i("RocketI18NRateAgent", "customViewFeedback");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onFeedbackBtnClick();
        }
    }

    @Override
    public void customViewCancel() {
        Logger.i("RocketI18NRateAgent", "customViewCancel");
        // Cancel sends the same onDialogDismiss as customViewDismiss, so the service sees no
        // separate cancel event.
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogDismiss();
        }
    }

    /**
     * Passes the choices made in showRatingView to the rating service; each field is fixed at
     * construction.
     */
    private class RatingConfig implements IRatingConfig {
        private boolean mUseDefaultUI;
        private boolean mServerJudge;
        private RatingUIConfig mRatingUIConfig;
        private FeedbackListener mListener;

        public RatingConfig(boolean useDefaultUI, boolean serverJudge, RatingUIConfig ratingUIConfig, FeedbackListener listener) {
            mUseDefaultUI = useDefaultUI;
            mServerJudge = serverJudge;
            mRatingUIConfig = ratingUIConfig;
            mListener = listener;
        }

        @Override
        public void goToFeedback(Context context, String email) {
            Logger.i("RocketI18NRateAgent", "goToFeedback: " + email);
            // Feedback goes to the game's listener with the email the service supplies; without a
            // listener it is only logged.
            if (mListener != null) {
                mListener.onFeedbackClick(email);
            } else {
                Logger.i("RocketI18NRateAgent", "feedback listener haven't be registered yet!");
            }
        }

        @Override
        public boolean needShowDefaultDialog() {
            return mUseDefaultUI;
        }

        @Override
        public IRatingUIConfig defaultUIConfig() {
            return mRatingUIConfig;
        }

        @Override
        public boolean serverJudge() {
            return mServerJudge;
        }

        @Override
        public String packageName() {
            // Reads the package name from whichever activity is current when the service asks, not
            // the one captured in showRatingView.
            return ActivityManager.getActivity().getPackageName();
        }
    }

    /**
     * Holds the four display texts for the default dialog. Any of them may be null when its key
     * was absent from the params.
     */
    private class RatingUIConfig extends IRatingUIConfig {
        private String mTitle = null;
        private String mSecondTitle = null;
        private String mPositiveBtnText = null;
        private String mNegativeBtnText = null;

        public RatingUIConfig(String title, String secondTitle, String positiveText, String negativeText) {
            mTitle = title;
            mSecondTitle = secondTitle;
            mPositiveBtnText = positiveText;
            mNegativeBtnText = negativeText;
        }

        @Override
        public String getMainTitleString() {
            return mTitle;
        }

        @Override
        public String getSecondTitleString() {
            return mSecondTitle;
        }

        @Override
        public String getPositiveBtnText() {
            return mPositiveBtnText;
        }

        @Override
        public String getNegativeBtnText() {
            return mNegativeBtnText;
        }
    }
}
