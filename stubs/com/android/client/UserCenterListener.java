// Stand-in for the channel's ad, billing and sign-in SDK (not served by any registry): a listener of its API.
package com.android.client;

public interface UserCenterListener {
    void onReceiveLoginResult(boolean success);

    void onReceiveFriends(String json);

    void onReceiveInviteResult(boolean success);

    void onReceiveChallengeResult(int count);

    void onReceiveLikeResult(boolean success);
}
