/*
 * Produces one persistent, prefixed device ID and records which source it came from. init first
 * reuses an ID already saved in shared preferences. Failing that, it asks OAIDHelper for an OAID,
 * and a non-empty result is hashed, saved and adopted on the UI thread. getDeviceId falls back to
 * getLocalDeviceId, which tries IMEI, then ANDROID_ID, then a stored random UUID. Both generating
 * paths pass through getRealId and setSharedSaveDeviceIdAndType, and the singleton's mDeviceId and
 * mDeviceIdType hold the in-memory copy that callers read.
 */
package com.oblelio.fusionsdk.util.deviceutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyMD5;
import com.oblelio.fusionsdk.util.deviceutil.helper.AppIdsUpdater;
import com.oblelio.fusionsdk.util.deviceutil.helper.OAIDHelper;

import java.util.UUID;

/**
 * 描述: 取得设备ID
 */

public class DeviceIdUtil {
    private static DeviceIdUtil _instance = null;
    /**
     * Lazily created shared instance, so every caller sees the same cached ID and type.
     */
    public static DeviceIdUtil getInstance(){
        if(_instance == null){
            _instance = new DeviceIdUtil();
        }
        return _instance;
    }

    /**
     * Type tags saved next to the ID; getRealId turns each into the digit of the ID prefix.
     */
    public static String DEVICE_ID_TYPE_OAID       = "oaid";
    public static String DEVICE_ID_TYPE_IMEI       = "imei";
    public static String DEVICE_ID_TYPE_ANDROID_ID = "android_id";
    public static String DEVICE_ID_TYPE_RANDOM_UUID = "random_uuid";

    /**
     * Set by init, or by the first getDeviceId call while still null; after that getDeviceId
     * ignores its argument.
     */
    private Context  mActivity = null;
    private OAIDHelper mOaidHelper = null;
    /**
     * Stays empty until a saved ID is read, the OAID arrives, or getDeviceId generates one; both
     * the OAID callback and getDeviceId fill it only while it is empty.
     */
    private String mDeviceId = "";
    private String mDeviceIdType     = "";
    /**
     * This key holds the final prefixed ID. The random-UUID fallback in getLocalDeviceId keeps its
     * raw UUID under sharedUuidTagName, so it is not hashed twice.
     */
    private String sharedIdTagName   = "fs_local_device_id";
    private String sharedUuidTagName = "fs_local_device_uuid";
    private String sharedTypeTagName = "fs_local_device_type";
    /**
     * All three keys live in one private preferences file, so clearing app data discards the saved
     * ID, type and UUID together.
     */
    private String sharedFileName    = "fs_local_device";

    /**
     * 初始化设备识别码
     * @param activity  Activity
     */
    public void init(final Activity activity){
        mActivity = activity;

        // 设备已经生成过设备ID，读取设备ID
        String sharedSaveDeviceId = getSharedSaveDeviceId(activity);
        // A saved ID skips generation entirely, and its saved type is restored with it, so no OAID
        // lookup is made.
        if(!TextUtils.isEmpty(sharedSaveDeviceId)){
            mDeviceId = sharedSaveDeviceId;
            mDeviceIdType = getSharedSaveDeviceType(activity);
        }
        // 设备没有生成过设备ID，产生设备ID
        else {
            try {
                // The callback is posted to the UI thread before it touches the shared fields.
                mOaidHelper = new OAIDHelper(new AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(final String id){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JyLog.i("----------------DeviceIdUtil.OnIdsAvalid id = " + id);
                                if (TextUtils.isEmpty(id)) {
                                    JyLog.i("----------------DeviceIdUtil.OnIdsAvalid id is empty ");

                                } else if(TextUtils.isEmpty(mDeviceId)) {
                                    // The OAID is adopted only if nothing set mDeviceId first; an
                                    // ID already produced by getDeviceId stays, and this OAID is
                                    // dropped.
                                    mDeviceIdType = DEVICE_ID_TYPE_OAID;
                                    mDeviceId = getRealId(activity, id, mDeviceIdType);
                                    setSharedSaveDeviceIdAndType(activity, mDeviceId, mDeviceIdType);
                                }
                            }
                        });
                    }
                });
                mOaidHelper.getOAid(activity);

            }catch (Exception e){
                // A failure while building the helper or requesting the OAID is only logged; the
                // ID then comes from getDeviceId's local fallback.
                e.printStackTrace();
                JyLog.i("----------------DeviceIdUtil.OnIdsAvalid error ");
            }
        }
    }

    /**
     * 获取设备真实ID
     * @param activity 活动对象
     * @param id       设备id
     * @param type     设备id类型
     * @return         设备真实id
     */
    private String getRealId(Context activity, String id, String type){
        // Matching ignores case, and an unknown type keeps code 0. Example: type "imei" gives code
        // 2, so the result is "fs3_2_" followed by the MD5 of id.
        int typeCode = 0;
        if(type.equalsIgnoreCase(DEVICE_ID_TYPE_OAID)){
            typeCode = 1;
        }else if(type.equalsIgnoreCase(DEVICE_ID_TYPE_IMEI)){
            typeCode = 2;
        }else if(type.equalsIgnoreCase(DEVICE_ID_TYPE_ANDROID_ID)){
            typeCode = 3;
        }else if(type.equalsIgnoreCase(DEVICE_ID_TYPE_RANDOM_UUID)){
            typeCode = 4;
        }
        return "fs3_" + typeCode + "_" + JyMD5.stringToMD5(id);
    }

    /**
     * 获取设备ID
     * @param mActivity -- activity
     * @return                   设备ID
     */
    public String getDeviceId(Context mActivity){
        if(this.mActivity == null){
            this.mActivity = mActivity;
        }

        // Generates at most once while the field is empty; afterwards the cached value is
        // returned.
        if(TextUtils.isEmpty(mDeviceId)){
            mDeviceId = getLocalDeviceId(this.mActivity);
        }
        JyLog.i("----------------DeviceIdUtil.getDeviceId mDeviceId = " + mDeviceId);

        return mDeviceId;
    }

    /**
     * 获取设备ID类型（oaid，imei，android_id，random_uuid）
     * @return  设备ID类型
     */
    public String getDeviceIdType(){
        return mDeviceIdType;
    }

    /**
     * 获取本地设备ID
     * @param mActivity 活动对象
     * @return  设备ID
     */
    @SuppressLint("NewApi")
    public String getLocalDeviceId(Context mActivity) {

        String deviceId = "";

        try {
            // imei
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // A null TelephonyManager throws NullPointerException here, which only the outer
                // catch handles, so the flow ends in the UUID path.
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // No phone-state permission: the ID stays empty and ANDROID_ID is tried next.
            }
            // Set even when the IMEI came back empty; the branches below overwrite it in that
            // case.
            mDeviceIdType =  DEVICE_ID_TYPE_IMEI;

            // android id
            if (TextUtils.isEmpty(deviceId)) {

                deviceId = Settings.Secure.getString(mActivity.getContentResolver(),  Settings.Secure.ANDROID_ID);
                // This fixed value is treated as no usable ANDROID_ID, so it is cleared and the
                // random UUID is used instead.
                if( deviceId.contains("9774d56d682e549c")){
                    deviceId = "";
                }
                mDeviceIdType = DEVICE_ID_TYPE_ANDROID_ID;
            }

        } catch (Exception e) {
            // Any other exception, such as a missing ANDROID_ID, leaves the ID empty. The UUID path
            // then also resets the type.
            deviceId = "";
        }

        // uuid random
        if(TextUtils.isEmpty(deviceId)){

            SharedPreferences deviceShare = mActivity.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
            // Reuses an earlier UUID when one exists, so this fallback gives the same ID on every
            // call until the preferences are cleared.
            deviceId = deviceShare.getString(sharedUuidTagName, "");
            if(TextUtils.isEmpty(deviceId)){
                deviceId = UUID.randomUUID().toString();
                SharedPreferences.Editor localEditor = deviceShare.edit();
                localEditor.putString(sharedUuidTagName, deviceId);
                localEditor.commit();
            }
            mDeviceIdType = DEVICE_ID_TYPE_RANDOM_UUID;
        }

        // The type decides the prefix digit; for example, an ANDROID_ID result becomes "fs3_3_"
        // plus its MD5.
        deviceId = getRealId(mActivity, deviceId, mDeviceIdType);

        // Overwrites any saved ID and type, so calling this method directly replaces an earlier
        // OAID-based ID in storage.
        setSharedSaveDeviceIdAndType(mActivity, deviceId, mDeviceIdType);

        JyLog.i("----------------DeviceIdUtil.getLocalDeviceId mDeviceIdType = " + mDeviceIdType);
        JyLog.i("----------------DeviceIdUtil.getLocalDeviceId id = " + deviceId);

        return deviceId;
    }

    /**
     * 保存设备ID到本地
     * @param mActivity     活动对象
     * @param id            设备ID
     * @param idType        设备ID类型
     *
     */
    private void setSharedSaveDeviceIdAndType(Context mActivity, String id, String idType){
        SharedPreferences deviceShare = mActivity.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = deviceShare.edit();
        // ID and type go through one editor and one commit, so they are written together.
        localEditor.putString(sharedIdTagName, id);
        localEditor.putString(sharedTypeTagName, idType);
        localEditor.commit();
    }

    /**
     * 从本地读取缓存的设备ID
     * @param mActivity     活动对象
     *
     * @return 本地缓存的设备ID
     */
    private String getSharedSaveDeviceId(Context mActivity){
        SharedPreferences deviceShare = mActivity.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
        // An empty string means nothing has been saved yet, which init takes as the cue to
        // generate an ID.
        return deviceShare.getString(sharedIdTagName, "");
    }

    /**
     * 从本地读取缓存的设备ID类型
     * @param mActivity     活动对象
     *
     * @return 本地缓存的设备ID类型
     */
    private String getSharedSaveDeviceType(Context mActivity){
        SharedPreferences deviceShare = mActivity.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
        return deviceShare.getString(sharedTypeTagName, "");
    }
}
