/*
 * Checks that every permission in the array is granted to the app. The check stops and logs at the
 * first permission that is not granted. An empty array skips the loop and yields true.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 描述: 权限检查
 */
public class FusionPermissionManagement2 {
    /**
     * 检查权限
     * @param activity    活动对象
     * @param permissions 权限列表
     * @return            全部已授权时为 true
     */
    public static boolean doCheckPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Anything other than PERMISSION_GRANTED counts as not granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                JyLog.i("----------------FusionPermissionManagement2 not granted: " + permission);
                return false;
            }
        }
        return true;
    }
}
