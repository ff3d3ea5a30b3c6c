// Stand-in for the channel's ad, billing and sign-in SDK (not served by any registry): its ad-event listener.
package com.android.client;

public class AdEventListener {
    public void onAdShow(String adpos, String adType, int order) {
    }

    public void onAdClicked(String adpos, String adType, int order) {
    }
}
