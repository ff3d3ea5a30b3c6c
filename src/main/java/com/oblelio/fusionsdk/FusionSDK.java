/*
 * Process-wide entry point to the SDK layer. init reads the channel name from the assets config
 * and starts the device-id and notch helpers. It then builds the channel adapter by reflection and
 * runs the adapter's setAppActivity, onCreate and initSDK, in that order. The activity, the
 * adapters' after* callbacks and the tests all reach the adapter and listener held here through
 * getInstance. The listener can therefore be set before or after init, but it must be in place
 * before an adapter reports a result.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;
import com.oblelio.fusionsdk.util.deviceutil.NotchUtil;

/**
 * 描述: SDK 入口, 按配置的渠道名创建渠道适配器
 */
public class FusionSDK {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process, so one
     * adapter and one listener serve every activity.
     */
    private static FusionSDK _instance = null;
    public static FusionSDK getInstance(){
        if(_instance == null){
            _instance = new FusionSDK();
        }
        return _instance;
    }

    private String mSdkName;
    private BaseAdapter mAdapter = null;
    private FusionSDKListener mListener = null;

    /**
     * 初始化 SDK
     * @param activity 活动对象
     */
    public void init(Activity activity) {
        // A missing or unreadable config gives null here, because FusionConfigHelper returns
        // getProperty's null.
        mSdkName = FusionConfigHelper.getInstance().getSdkName(activity);
        JyLog.i("----------------FusionSDK init sdkName = " + mSdkName);

        DeviceIdUtil.getInstance().init(activity);
        NotchUtil.getInstance().init(activity);

        try {
            // The class name is built from the config value: sdk_name=miquwan gives
            // com.oblelio.fusionsdk.adapter.SDKmiquwanAdapter. That class must have a no-argument
            // constructor.
            mAdapter = (BaseAdapter) Class.forName("com.oblelio.fusionsdk.adapter.SDK" + mSdkName + "Adapter")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            JyLog.i("----------------FusionSDK init no adapter for sdkName = " + mSdkName + ", " + e);
            // Returning here skips the whole adapter setup and leaves mAdapter as it was, which is
            // null on the first run.
            return;
        }
        // The activity is stored before onCreate and initSDK, so both can already read it through
        // getAppActivity.
        mAdapter.setAppActivity(activity);
        mAdapter.onCreate(activity);
        mAdapter.initSDK(activity);
    }

    public String getSdkName() {
        return mSdkName;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public FusionSDKListener getListener() {
        return mListener;
    }

    public void setListener(FusionSDKListener listener) {
        mListener = listener;
    }
}
