// Stand-in for the channel's ad, billing and sign-in SDK (not served by any registry), written from
// the adapter's calls. Billing always answers unpaid; it signs in only the account a test sets on it;
// ads are "shown" at once and never earn a reward; social calls answer as for an account with no
// friends. Prices and config values are what a test sets.
package com.android.client;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AndroidSdk {
    public static final String TAG = "AndroidSdk";

    /** Set by a test: the account that signs in (null: nobody signs in). */
    public static String accountId, accountName, accountPicture, accountEmail;
    /** Set by a test: the store's price list, a JSON object of bills (null: "{}"). */
    public static String prices;
    /** Set by a test: the values getConfig answers. */
    public static final Map<Integer, String> config = new HashMap<>();

    private static Activity activity;
    private static Builder builder;
    private static AdEventListener adEventListener;
    private static boolean signedIn;

    public static class Builder {
        SdkResultListener sdkResultListener;
        UserCenterListener userCenterListener;
        PaymentSystemListener paymentListener;

        public Builder setSdkResultListener(SdkResultListener listener) {
            sdkResultListener = listener;
            return this;
        }

        public Builder setUserCenterListener(UserCenterListener listener) {
            userCenterListener = listener;
            return this;
        }

        public Builder setPaymentListener(PaymentSystemListener listener) {
            paymentListener = listener;
            return this;
        }
    }

    public static void onCreate(Activity a, Builder b) {
        activity = a;
        builder = b;
        signedIn = false;
        Log.i(TAG, "onCreate");
        builder.sdkResultListener.onInitialized();
    }

    public static void registerAdEventListener(AdEventListener listener) {
        adEventListener = listener;
    }

    public static void track(String event, Map<String, Object> values) {
        Log.i(TAG, "track " + event + " " + new JSONObject(values));
    }

    // sign-in

    public static void login() {
        signedIn = accountId != null;
        builder.userCenterListener.onReceiveLoginResult(signedIn);
    }

    public static String me() {
        if (!signedIn) {
            return "{}";
        }
        try {
            return new JSONObject().put("id", accountId).put("name", accountName)
                    .put("picture", accountPicture).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static void loginGoogle(GoogleListener listener) {
        signedIn = accountId != null;
        if (signedIn) {
            listener.onSuccess(accountId, accountEmail);
        } else {
            listener.onFails();
        }
    }

    public static void logout() {
        signedIn = false;
        Log.i(TAG, "logout");
    }

    // billing

    public static void pay(int bill, String extra) {
        Log.i(TAG, "pay " + bill + " " + extra);
        builder.paymentListener.onPaymentFail(bill);
    }

    public static String getPrices() {
        return prices == null ? "{}" : prices;
    }

    public static String getConfig(int key) {
        String value = config.get(key);
        return value == null ? "" : value;
    }

    // ads

    public static void showFullAd(String tag) {
        adEventListener.onAdShow(tag, "full", 0);
    }

    public static void showBanner(String tag, int pos) {
        Log.i(TAG, "showBanner " + tag + " " + pos);
        adEventListener.onAdShow(tag, "banner", 0);
    }

    public static void closeBanner(String tag) {
        Log.i(TAG, "closeBanner " + tag);
    }

    public static void moreGame() {
        Log.i(TAG, "moreGame");
    }

    public static boolean hasRewardAd(String tag) {
        return true;
    }

    public static void showRewardAd(String tag, AdListener listener) {
        adEventListener.onAdShow(tag, "reward", 0);
        listener.onAdReward(false);
    }

    // social

    public static void share() {
        Log.i(TAG, "share");
    }

    public static void invite() {
        builder.userCenterListener.onReceiveInviteResult(false);
    }

    public static void challenge(String title, String msg) {
        Log.i(TAG, "challenge " + title + " " + msg);
        builder.userCenterListener.onReceiveChallengeResult(0);
    }

    public static void like() {
        builder.userCenterListener.onReceiveLikeResult(false);
    }

    public static String friends() {
        return "[]";
    }

    // lifecycle

    public static void onResume(Activity a) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity a) {
        Log.i(TAG, "onPause");
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onQuit() {
        Log.i(TAG, "onQuit");
        activity.finish();
    }
}
