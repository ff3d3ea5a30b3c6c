/*
 * Pairs a channel user id with a profile map and is handed to the game's onLogin. The map is kept
 * and returned exactly as passed in, so a change made through either reference is seen through the
 * other.
 */
package com.oblelio.fusionsdk.entity;

import java.util.HashMap;

/**
 * 描述: 渠道登录账号
 */
public class ApiLoginAccount {
    private String uid;
    private HashMap<String, String> profile;

    public ApiLoginAccount(String uid, HashMap<String, String> profile) {
        this.uid = uid;
        this.profile = profile;
    }

    public String getUid() {
        return uid;
    }

    public HashMap<String, String> getProfile() {
        return profile;
    }
}
