/*
 * Adapts the fusion SDK's BaseAdapter contract onto the AndroidSdk static API for login, payment,
 * ads, social features and activity lifecycle forwarding. onCreate builds the SDK with three
 * listener fields, and those listeners later report results to the game through afterInitSDK,
 * afterLoginSDK and afterExtendSDK, so most operations are asynchronous: a call such as login or
 * callFunction starts an SDK action and a listener delivers the result. The fields mUid, mName and
 * mPicUrl are shared by every login path and are overwritten by whichever login completes last.
 * callFunction is a string-keyed dispatcher that gives the game access to extras such as ads,
 * sharing and region codes.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.client.AdEventListener;
import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.GoogleListener;
import com.android.client.PaymentSystemListener;
import com.android.client.SdkResultListener;
import com.android.client.UserCenterListener;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyMD5;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges game-side requests to AndroidSdk calls and turns SDK callbacks into afterXxxSDK
 * notifications.
 */
public class SDKmiquwanAdapter extends BaseAdapter {
    /**
     * Identity of the most recent successful login, written by the Google, guest and Facebook
     * paths alike; guest login sets only mUid and leaves the name and picture from any earlier
     * login in place.
     */
    protected String mUid;
    protected String mName;
    protected String mPicUrl;

    @Override
    public void onCreate(Activity activity) {

        setIsCheckPermission(false);

        // The listener fields are initialised when the object is constructed, so they are non-null
        // by the time the builder receives them here.
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        builder.setSdkResultListener(sdkResultListener)
                .setUserCenterListener(userCenterListener)
                .setPaymentListener(paymentResultListener);
        AndroidSdk.onCreate(activity, builder);
        // Each ad impression and click is re-reported through AndroidSdk.track with the ad type as
        // "platform" and the position as "adPos"; the order argument is not forwarded.
        AndroidSdk.registerAdEventListener(new AdEventListener() {
            @Override
            public void onAdShow(String adpos, String adType, int order) {
                super.onAdShow(adpos, adType, order);
                HashMap<String, Object> map = new HashMap<>();
                map.put("platform", adType);
                map.put("adPos", adpos);
                AndroidSdk.track("adShow", map);
            }

            @Override
            public void onAdClicked(String adpos, String adType, int order) {
                super.onAdClicked(adpos, adType, order);
                HashMap<String, Object> map = new HashMap<>();
                map.put("platform", adType);
                map.put("adPos", adpos);
                AndroidSdk.track("adClicked", map);
            }
        });
    }

    @Override
    public void initSDK(Activity activity) {

        // Requests storage permission only; afterInitSDK is not called here but from
        // sdkResultListener.onInitialized once AndroidSdk reports that it is ready.
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean isStoragePermissionGranted = FusionPermissionManagement2.doCheckPermissions(activity, permissions);
        if (!isStoragePermissionGranted) {
            // The request code must match the one checked in onRequestPermissionsResult, otherwise
            // the denial toast is never shown.
            ActivityCompat.requestPermissions(activity, permissions, 888999);
        }
    }

    /**
     * Re-shows the toast every 3600 ms, starting immediately, until a second timer fires after cnt
     * milliseconds and cancels the toast and both timers; for example cnt = 10000 shows it at 0,
     * 3600 and 7200 ms. Both TimerTasks run on Timer background threads, not the UI thread.
     */
    public static void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                toast.show();
            }
        },0,3600);
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask()
        {
            public void run()
            {
                toast.cancel();
                timer.cancel();
                timer2.cancel();
            }
        },cnt);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the live permission state again instead of grantResults, so the warning appears
        // whenever storage is still not granted after the dialog, for whatever reason.
        if (requestCode == 888999)
        {
            String[] permissions2 =
                    {
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                    };
            boolean isStoragePermissionGranted = FusionPermissionManagement2.doCheckPermissions(getAppActivity(), permissions2);
            if (!isStoragePermissionGranted) {
                Toast.makeText(getAppActivity(), "遊戲需獲取 [存儲權限] 以保存數據,否則可能無法正常遊戲", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void login(final Activity activity, final String jsonData) {
        try {
            JyLog.i("--------------------login------jsonData = " + jsonData);
            JSONObject jsonObj = new JSONObject(jsonData);
            // A missing "platform" key means Facebook. Facebook login finishes asynchronously in
            // userCenterListener.onReceiveLoginResult, Google login finishes in the GoogleListener
            // below, and guest login finishes synchronously here.
            final String platform = jsonObj.optString("platform", "facebook");
            if (platform.equals("facebook")) {
                AndroidSdk.login();
            } else if (platform.equals("google")) {
                AndroidSdk.loginGoogle(new GoogleListener() {
                    @Override
                    public void onFails() {
                        afterExtendSDK("login", "false");
                    }

                    @Override
                    public void onSuccess(String googleId, String googleEmail) {
                        HashMap<String, String> profile = new HashMap<String, String>();
                        mUid = googleId;
                        mName = "";
                        mPicUrl = "";
                        // A null or empty email leaves the name as "", so the profile map always
                        // carries all four keys.
                        if (googleEmail != null && !googleEmail.isEmpty()) {
                            mName = googleEmail;
                        }
                        profile.put("uid", mUid);
                        profile.put("name", mName);
                        profile.put("pic_url", mPicUrl);
                        profile.put("platform", "google");
                        afterLoginSDK(new ApiLoginAccount(mUid, profile));
                    }
                });
            } else if (platform.equals("guest")) {
                HashMap<String, String> profile = new HashMap<String, String>();
                // The guest id is persisted, so repeated guest logins on the same install return
                // the same uid.
                mUid = getGuestId();
                profile.put("uid", mUid);
                profile.put("platform", "guest");
                afterLoginSDK(new ApiLoginAccount(mUid, profile));
            } else {
                // The toast is posted to the UI thread because login may be called from another
                // thread; no login callback is sent for an unknown platform.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "登錄平台錯誤,請聯繫遊戲管理員!登錄平台:" + platform, Toast.LENGTH_LONG).show();
                    }
                });
            }

        } catch (JSONException e) {
            // Malformed jsonData is only logged, so the game gets neither a success nor a failure
            // callback.
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Activity activity) {
        AndroidSdk.logout();
    }
    /**
     * Maps the region string from AndroidSdk.getConfig(7) to a numeric string, case-insensitively:
     * "HK" gives "1", "tw" gives "2", "MO" gives "3", and anything else gives "0".
     */
    private String getLocationCode() {
        String location = AndroidSdk.getConfig(7);
        int code = 0;
        if (location.equalsIgnoreCase("hk")) {
            code = 1;
        } else if (location.equalsIgnoreCase("tw")) {
            code = 2;
        } else if (location.equalsIgnoreCase("mo")) {
            code = 3;
        }
        JyLog.i("----------------getLocationCode  location = " + location + ", code = " + code);

        return "" + code;
    }

    /**
     * Returns the stored guest id, or on first use builds "<deviceId>_<currentTimeMillis>" and
     * saves it with commit, which writes synchronously so the id is on disk before it is returned.
     */
    private String getGuestId() {
        SharedPreferences preferences = getAppActivity().getSharedPreferences("miquwan_shared", Context.MODE_PRIVATE);
        String guest_id = preferences.getString("miquwan_guest_id", "");
        if (TextUtils.isEmpty(guest_id)) {
            String deviceId = DeviceIdUtil.getInstance().getDeviceId(getAppActivity());
            guest_id = deviceId + "_" + System.currentTimeMillis();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("miquwan_guest_id", guest_id);
            editor.commit();
            JyLog.i("----------------getGuestId id = " + guest_id);
        }
        return guest_id;
    }

    /**
     * Looks only at the first key that the iterator of the getPrices JSON yields and reads its
     * "currency"; for example {"1":{"currency":"TWD"}} gives "2". HKD, TWD and MOP map to 1, 2 and
     * 3, and anything else, an empty object or a parse failure gives "0".
     */
    private String getPriceCurrencyCode() {
        int code = 0;
        String currency = "";

        String strJson = AndroidSdk.getPrices();
        JSONObject json = null;
        try {
            json = new JSONObject(strJson);
            Iterator<String> iter = json.keys();
            String firstKey = "";
            JSONObject firstValue = null;
            if (iter.hasNext()) {
                firstKey = iter.next();
                // The value is re-parsed from its string form so that the later optString works on
                // a fresh JSONObject.
                firstValue = new JSONObject(json.get(firstKey).toString());
            }

            if (!TextUtils.isEmpty(firstKey) && (firstValue != null)) {
                currency = firstValue.optString("currency");
                if (currency.equalsIgnoreCase("HKD")) {
                    code = 1;
                } else if (currency.equalsIgnoreCase("TWD")) {
                    code = 2;
                } else if (currency.equalsIgnoreCase("MOP")) {
                    code = 3;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JyLog.i("----------------getPriceCurrencyCode  currency = " + currency + ", code = " + code);
        return "" + code;
    }

    @Override
    public void pay(Activity activity, FsOrderInfo fsOrderInfo, GameRoleInfo gameRoleInfo, JSONObject jsonObject) {
        // The goods id is used as AndroidSdk's integer billing point; the order details travel as
        // a JSON payload string.
        int id = Integer.valueOf(fsOrderInfo.getGoodsId());
        JSONObject json = new JSONObject();

        try {
            json.put("money", fsOrderInfo.getPayMoneyLong());
            json.put("fs_bill_no", fsOrderInfo.getFsBillNo());
            // "extend" is the MD5 of the money value concatenated with the bill number; for
            // example money 600 and bill "B1" hash the string "600B1".
            json.put("extend", JyMD5.stringToMD5(fsOrderInfo.getPayMoneyLong() + fsOrderInfo.getFsBillNo()));

            // The payment outcome only reaches paymentResultListener, which logs it; the adapter
            // sends no payment callback to the game.
            AndroidSdk.pay(id, json.toString());
        } catch (JSONException e) {
            Toast.makeText(activity, "支付接口调用失败!!" + e.getStackTrace(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {

    }

    @Override
    public String getSdkUrl() {
        return "http://fusion-sdk.example/";
    }

    @Override
    public void showFloatView(Activity activity, boolean b) {

    }

    @Override
    public void exit(Activity activity) {
        // Does not quit: it tells the game an "onBack" event happened, and the game is expected to
        // call callFunction with "doExit" to actually quit through doExit.
        afterExtendSDK("onBack", "");
    }

    private void doExit() {
        JyLog.i("----------------SDKmiquwanAdapter doExit");
        AndroidSdk.onQuit();
    }

    @Override
    public String callFunction(Activity activity, String funcName, String funcParams) {
        JyLog.i("----------------SDKmiquwanAdapter callFunction funcName = " + funcName + ", funcParams = " + funcParams);

        String ret = "";
        if (funcName.equalsIgnoreCase("doExit")) {
            doExit();
        } else if (funcName.equalsIgnoreCase("getLocationCode")) {
            ret = getLocationCode();
        } else if (funcName.equalsIgnoreCase("getPriceCurrencyCode")) {
            ret = getPriceCurrencyCode();
        } else if (funcName.equalsIgnoreCase("getGuestId")) {
            ret = getGuestId();
        } else if (funcName.equalsIgnoreCase("full_ad")) {
            // parseParams supplies defaults when funcParams is absent or invalid, so full_ad falls
            // back to tag "start" and banner falls back to position 5.
            String tag = parseParams(funcParams).optString("tag", "start");
            AndroidSdk.showFullAd(tag);
        } else if (funcName.equalsIgnoreCase("more")) {
            AndroidSdk.moreGame();
        } else if (funcName.equalsIgnoreCase("banner")) {
            int pos=parseParams(funcParams).optInt("pos",5);
            AndroidSdk.showBanner("main",pos);
        } else if (funcName.equalsIgnoreCase("close_banner")) {
            AndroidSdk.closeBanner("main");
        } else if (funcName.equalsIgnoreCase("video_ad")) {
            // The reward ad is shown only if one is ready for "shop"; otherwise nothing happens
            // and no "video_ad" callback is sent. When shown, the callback reports "true" or
            // "false" for completion.
            if (AndroidSdk.hasRewardAd("shop")) {
                AndroidSdk.showRewardAd("shop", new AdListener() {
                    @Override
                    public void onAdReward(boolean iscomplete) {
                        afterExtendSDK("video_ad", iscomplete + "");
                    }
                });
            }
        } else if (funcName.equalsIgnoreCase("share")) {
            // share runs on a new background thread instead of the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AndroidSdk.share();
                }
            }).start();
        } else if (funcName.equalsIgnoreCase("invite")) {
            AndroidSdk.invite();
        } else if (funcName.equalsIgnoreCase("challenge")) {
            String title = "发起挑战";
            String msg = "对好友发起挑战";
            JSONObject json = parseParams(funcParams);
            title = json.optString("title", title);
            msg = json.optString("msg", msg);
            AndroidSdk.challenge(title, msg);

        } else if (funcName.equalsIgnoreCase("friends")) {
            // Returns whatever AndroidSdk.friends() gives right away; a friends list that arrives
            // later is also sent through onReceiveFriends as a "friends" event.
            ret = AndroidSdk.friends();
        } else if (funcName.equalsIgnoreCase("like")) {
            AndroidSdk.like();
        }
        return ret;
    }

    /**
     * Any failure, including null or malformed input, yields an empty object so that callers can
     * always use optX defaults.
     */
    private JSONObject parseParams(String funcParams) {
        try {
            return new JSONObject(funcParams);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private SdkResultListener sdkResultListener = new SdkResultListener() {
        @Override
        public void onInitialized() {
            // This is the point at which the game is told initialisation has completed, not
            // initSDK.
            afterInitSDK();
        }

        @Override
        public void onReceiveServerExtra(String extraJson) {
            JyLog.i("onReceiveServerExtra 收到服务器数据:" + extraJson);
        }

        @Override
        public void onReceiveNotificationData(String data) {
            JyLog.i("onReceiveNotificationData 收到服务器通知数据: " + data);
        }
    };

    @Override
    public boolean isShowExitDialog() {
        return true;
    }

    private UserCenterListener userCenterListener = new UserCenterListener() {
        @Override
        public void onReceiveLoginResult(boolean success) {
            // The success flag is not read; the profile comes from AndroidSdk.me(), and a missing
            // "id" throws, which turns the result into a "login" "false" event. The name and
            // picture default to "" through optString.
            String meJson = AndroidSdk.me();
            try {
                JSONObject jsonObj = new JSONObject(meJson);
                mUid = jsonObj.getString("id");
                mName = jsonObj.optString("name");
                mPicUrl = jsonObj.optString("picture");

                HashMap<String, String> profile = new HashMap<String, String>();
                profile.put("uid", mUid);
                profile.put("name", mName);
                profile.put("pic_url", mPicUrl);
                profile.put("platform", "facebook");

                afterLoginSDK(new ApiLoginAccount(mUid, profile));
            } catch (JSONException e) {
                e.printStackTrace();
                afterExtendSDK("login", "false");
            }
        }

        @Override
        public void onReceiveFriends(String json) {
            JyLog.i("friends: " + json);
            // Social results are forwarded as string payloads: the raw JSON for friends,
            // "true"/"false" for invite and like, and a decimal count for challenge.
            afterExtendSDK("friends", "" + json);
        }

        @Override
        public void onReceiveInviteResult(boolean success) {
            JyLog.i(success ? "邀请成功" : "邀请失败");
            afterExtendSDK("invite", "" + success);
        }

        @Override
        public void onReceiveChallengeResult(int count) {
            JyLog.i("成功挑战" + count + "位好友");
            afterExtendSDK("challenge", "" + count);
        }

        @Override
        public void onReceiveLikeResult(boolean success) {
            JyLog.i(success ? "点赞成功" : "点赞失败");
            afterExtendSDK("like", "" + success);
        }
    };

    PaymentSystemListener paymentResultListener = new PaymentSystemListener() {
        @Override
        public void onPaymentSuccess(int bill) {
            JyLog.i("支付成功，计费点： " + bill);
        }

        @Override
        public void onPaymentFail(int bill) {
            JyLog.i("支付失败，计费点是： " + bill);
        }

        @Override
        public void onPaymentCanceled(int bill) {
            JyLog.i("取消支付，计费点是 " + bill);
        }

        @Override
        public void onPaymentSystemValid() {
        }
    };

    /**
     * Teardown calls (onDestroy, onStop) notify AndroidSdk before the base class, while onStart,
     * onResume and onPause call the base class first, mirroring the order of setup and teardown.
     */
    @Override
    public void onDestroy(Activity activity) {
        AndroidSdk.onDestroy();
        super.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        AndroidSdk.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        AndroidSdk.onStart();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        AndroidSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        AndroidSdk.onStop();
        super.onStop(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }
}
