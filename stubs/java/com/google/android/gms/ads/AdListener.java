/*
 * Stand-in for Google Ad Manager (play-services-ads, not served here): the listener an ad load reports to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
