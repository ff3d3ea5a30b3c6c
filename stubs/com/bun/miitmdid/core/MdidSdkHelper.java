// Stand-in for the device's OAID service (the vendors' MSA SDK, not served by any registry): answers
// the OAID a test sets, and "not supported" when none is set.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Set by a test: the device's OAID (null: the device does not support OAID). */
    public static String oaid;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String id = oaid;
        listener.OnSupport(id != null, id == null ? null : () -> id);
        return 0;
    }
}
