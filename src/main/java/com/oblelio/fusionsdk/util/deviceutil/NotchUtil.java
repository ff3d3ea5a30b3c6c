/*
 * Decides whether the screen has a notch by asking four vendor-specific checks in turn: a
 * reflective feature class, a declared package-manager feature, a reflective utility class and a
 * system property. init stores the activity and combines the checks with OR, and getIsNotch then
 * reports the stored result. Each check returns false whenever its class, method or property
 * lookup fails, so a device none of them recognizes reads as having no notch.
 */
package com.oblelio.fusionsdk.util.deviceutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.oblelio.fusionsdk.util.JyLog;

import java.lang.reflect.Method;

public class NotchUtil {
    /**
     * Bit flag passed to isFeatureSupport by hasNotchAtVivo to ask about a notch.
     */
    public static final int VIVO_NOTCH = 0x00000020;//有刘海
    public static final int VIVO_FILLET = 0x00000008;//有圆角

    private Activity mActivity = null;
    /**
     * Only ever set to true by init; a later init call never resets it to false.
     */
    private boolean  mIsNotch  = false;
    private static NotchUtil _instance = null;

    public static NotchUtil getInstance(){
        if(_instance == null){
            _instance = new NotchUtil();
        }
        return _instance;
    }

    public boolean getIsNotch() {
        return mIsNotch;
    }

    /**
     * 初始化刘海屏
     * @param _activity 活动对象
     */
    @SuppressLint("NewApi")
    public void init(Activity _activity){
        mActivity = _activity;

        JyLog.d("-------------------- NotchUtil init Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);

            // Short-circuit OR: once one check returns true, the remaining lookups are skipped.
            if(hasNotchAtVivo(mActivity)
                    || hasNotchAtOPPO(mActivity)
                    || hasNotchAtHuawei(mActivity)
                    || hasNotchAtXiaomi(mActivity) ){

                mIsNotch = true;
            }

        JyLog.d("-------------------- NotchUtil init mIsNotch = " + mIsNotch);
    }

    /**
     * 检测vivo
     * @param mContext 活动对象
     * @return 是否有刘海
     */
    public static boolean hasNotchAtVivo(Context mContext) {
        boolean ret = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            // Loaded through the context's class loader; where the class is absent, the
            // ClassNotFoundException branch leaves ret false.
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Unboxes the reflective result; a null or non-Boolean return ends in the Exception
            // branch, leaving false.
            ret = (boolean) (get.invoke(FtFeature, VIVO_NOTCH));
        } catch (ClassNotFoundException e) {
            Log.d("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.d("Notch", "hasNotchAtVivo Exception");
        } catch (Throwable e) {
            // 其他错误视为无刘海
        } finally {
            // Logs the final answer on every path, failures included.
            JyLog.d("-------------------NotchUtil hasNotchAtVivo = " + ret);
        }
        return ret;
    }

    /**
     * 检测oppo
     * @param mContext 活动对象
     * @return 是否有刘海
     */
    @SuppressLint("NewApi")
    public static boolean hasNotchAtOPPO(Context mContext) {
        boolean ret = false;
        try {
            // Checks a declared system feature rather than using reflection; a device without that
            // feature simply returns false.
            ret = mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            // 异常忽略
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他错误视为无刘海
        } finally {
            JyLog.d("-------------------NotchUtil hasNotchAtOPPO = " + ret);
        }

        return ret;
    }

    /**
     * 检测huawei
     * @param mContext 活动对象
     * @return 是否有刘海
     */
    public static boolean hasNotchAtHuawei(Context mContext) {
        boolean ret = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Invoked with no arguments; any lookup or invocation failure is caught, and ret stays
            // false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.d("Notch", "hasNotchAtHuawei Exception");
        } catch (Throwable e) {
            // 其他错误视为无刘海
        } finally {
            JyLog.d("-------------------NotchUtil hasNotchAtHuawei = " + ret);
        }
        return ret;
    }

    /**
     * 检测xiaomi
     * @param mContext 活动对象
     * @return 是否有刘海
     */
    private static boolean hasNotchAtXiaomi(Context mContext){
        boolean ret = false;
        try {
            int result = 0;
            @SuppressWarnings("rawtypes")
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("unchecked")
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            // Reflectively calls SystemProperties.getInt with default 0, so a missing property
            // reads as 0.
            result = (Integer) getInt.invoke(null, params);

            // Only the exact value 1 counts as a notch: 0 or a missing property gives false, and
            // so would 2. Any Throwable from the reflection is swallowed, leaving false.
            ret = result == 1;
        }catch (Throwable e){}
        JyLog.d("-------------------NotchUtil hasNotchAtXiaomi = " + ret );
        return ret;
    }
}
