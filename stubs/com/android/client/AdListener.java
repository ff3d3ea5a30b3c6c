// Stand-in for the channel's ad, billing and sign-in SDK (not served by any registry): a listener of its API.
package com.android.client;

public interface AdListener {
    void onAdReward(boolean iscomplete);
}
