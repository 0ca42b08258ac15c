/*
 * Builds the plain query string of an ad request's fields, has EasyAES encrypt it, and returns the
 * result as a single line.
 */
package com.draravel.sdk.android.security;

import com.draravel.sdk.android.model.TrafficDestination;

/**
 * Encrypts the fields of an ad request in the query-string form the show and click reports use.
 */
public class EasyAESWrapper {

    /**
     * Values are joined as given, with no URL encoding. trafficDestination appears by its enum
     * name, as in TrafficDestination=MONETIZATION, and a null argument appears as the text null.
     */
    public static String encryptInterstitialParam(String appKey, String appPackage, String carrier, String device, String network, String connection, String location, String advertisingId, TrafficDestination trafficDestination) {
        String params = "AppKey=" + appKey +
                "&AppPackage=" + appPackage +
                "&Carrier=" + carrier +
                "&Device=" + device +
                "&Network=" + network +
                "&Connection=" + connection +
                "&Location=" + location +
                "&AdvertisingId=" + advertisingId +
                "&TrafficDestination=" + trafficDestination;
        // Removes every newline from the encrypted text so the result stays on one line.
        return EasyAES.encryptString(params).replace("\n", "");
    }
}
