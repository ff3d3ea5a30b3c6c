/*
 * Single callback that receives the OAID once OAIDHelper's lookup finishes, or an empty string
 * when there is none.
 */
package com.oblelio.fusionsdk.util.deviceutil.helper;

/**
 * 描述: OAID 获取结果回调
 */
public interface AppIdsUpdater {
    void OnIdsAvalid(String id);
}
