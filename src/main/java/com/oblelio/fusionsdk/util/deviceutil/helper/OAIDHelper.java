/*
 * Asks the MdidSdkHelper library for the device's OAID. getOAid registers this object as the
 * listener, and the answer arrives later in OnSupport, which passes it to the AppIdsUpdater given
 * at construction. The updater therefore hears back only when the library calls OnSupport, never
 * from getOAid itself.
 */
package com.oblelio.fusionsdk.util.deviceutil.helper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.oblelio.fusionsdk.util.JyLog;

/**
 * 描述: 向设备的 OAID 服务 (MSA SDK) 获取 OAID
 */
public class OAIDHelper implements IIdentifierListener {
    private AppIdsUpdater mUpdater;

    public OAIDHelper(AppIdsUpdater updater) {
        // The updater must not be null, because OnSupport calls it without a check.
        mUpdater = updater;
    }

    /**
     * 获取 OAID, 结果通过 AppIdsUpdater 返回; 设备不支持时为 ""
     * @param context 活动对象
     */
    public void getOAid(Context context) {
        // The returned code is only logged. The identifier itself arrives through OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        JyLog.i("----------------OAIDHelper.getOAid InitSdk code = " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An unsupported device, a missing supplier and a null OAID all end up as the empty
        // string, so the updater never receives null.
        String oaid = "";
        if (isSupport && supplier != null && supplier.getOAID() != null) {
            oaid = supplier.getOAID();
        }
        JyLog.i("----------------OAIDHelper.OnSupport isSupport = " + isSupport + ", oaid = " + oaid);
        mUpdater.OnIdsAvalid(oaid);
    }
}
