/*
 * Process-wide holder of the last logged-in uid, written by BaseAdapter.afterLoginSDK. It lives
 * only in memory, so it starts empty in every new process and loses its value when the process
 * ends.
 */
package com.oblelio.fusionsdk.helper;

/**
 * 描述: 保存登录账号, 供打点读取
 */
public class FsLocalSaveHelper {
    private static FsLocalSaveHelper _instance = null;
    public static FsLocalSaveHelper getInstance(){
        if(_instance == null){
            _instance = new FsLocalSaveHelper();
        }
        return _instance;
    }

    /**
     * Holds the empty string, never null, until a login stores a uid.
     */
    private String mLoginAccount = "";

    public String getLoginAccount() {
        return mLoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        mLoginAccount = loginAccount;
    }
}
