package com.myapp.Girly.WallpapersHd;

/**
 * Stand-in for the ad service, which is not part of this project: no ad network is reached and
 * the ad slot stays empty.
 */
public final class AdsHelper {

    public static void requestAds() {
    }
}
