/*
 * Contract that every channel adapter fulfils. FusionSDK builds one by reflection and calls
 * setAppActivity, onCreate and initSDK; after that the game calls login, pay, callFunction and the
 * rest. MainActivity forwards its lifecycle, result and permission events to the hooks below,
 * which do nothing unless a subclass overrides them. Results travel back through afterInitSDK,
 * afterLoginSDK and afterExtendSDK. A subclass calls these, and each one looks up FusionSDK's
 * current listener at call time. When no listener is set, the result is only logged and then
 * dropped.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.FusionSDKListener;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.JyLog;

import org.json.JSONObject;

/**
 * 描述: 渠道适配器基类, 每个渠道一个子类 SDK<渠道名>Adapter
 */
public abstract class BaseAdapter {
    /**
     * Set by FusionSDK.init before onCreate runs, and null until then.
     */
    private Activity mAppActivity = null;
    /**
     * Starts as true and changes only through setIsCheckPermission.
     */
    private boolean mIsCheckPermission = true;

    public abstract void onCreate(Activity activity);

    public abstract void initSDK(Activity activity);

    public abstract void login(Activity activity, String jsonData);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, FsOrderInfo fsOrderInfo, GameRoleInfo gameRoleInfo, JSONObject jsonObject);

    public abstract void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    public abstract String getSdkUrl();

    public abstract void showFloatView(Activity activity, boolean b);

    public abstract void exit(Activity activity);

    /**
     * The returned string goes straight back to the caller. A subclass can also report outcomes to
     * the game through afterExtendSDK.
     */
    public abstract String callFunction(Activity activity, String funcName, String funcParams);

    public abstract boolean isShowExitDialog();

    /**
     * Empty defaults, so a channel overrides only the events it needs.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public Activity getAppActivity() {
        return mAppActivity;
    }

    public void setAppActivity(Activity activity) {
        mAppActivity = activity;
    }

    public void setIsCheckPermission(boolean isCheckPermission) {
        mIsCheckPermission = isCheckPermission;
    }

    /**
     * 渠道 SDK 初始化完成, 通知游戏
     */
    public void afterInitSDK() {
        JyLog.i("----------------BaseAdapter afterInitSDK");
        FusionSDKListener listener = FusionSDK.getInstance().getListener();
        if (listener != null) {
            listener.onInit();
        }
    }

    /**
     * 渠道登录成功, 保存账号并通知游戏
     */
    public void afterLoginSDK(ApiLoginAccount account) {
        // account must not be null, because its uid is read for this log line before anything
        // else.
        JyLog.i("----------------BaseAdapter afterLoginSDK uid = " + account.getUid());
        // The uid is stored before the listener runs, so the game's onLogin already finds
        // FsLocalSaveHelper.getLoginAccount equal to this uid.
        FsLocalSaveHelper.getInstance().setLoginAccount(account.getUid());
        FusionSDKListener listener = FusionSDK.getInstance().getListener();
        if (listener != null) {
            listener.onLogin(account);
        }
    }

    /**
     * 扩展功能结果, 通知游戏
     */
    public void afterExtendSDK(String funcName, String result) {
        JyLog.i("----------------BaseAdapter afterExtendSDK funcName = " + funcName + ", result = " + result);
        FusionSDKListener listener = FusionSDK.getInstance().getListener();
        if (listener != null) {
            listener.onExtend(funcName, result);
        }
    }
}
