/*
 * Callbacks the game implements to receive results. BaseAdapter's after* methods call them on
 * whatever listener FusionSDK holds at that moment.
 */
package com.oblelio.fusionsdk;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;

/**
 * 描述: 游戏接收 SDK 结果的监听, 由游戏传入 FusionSDK.setListener
 */
public interface FusionSDKListener {
    void onInit();

    void onLogin(ApiLoginAccount account);

    /** 扩展功能结果; 登录失败时为 ("login", "false") */
    void onExtend(String funcName, String result);
}
