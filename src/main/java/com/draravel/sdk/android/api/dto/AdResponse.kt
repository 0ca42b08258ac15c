package com.draravel.sdk.android.api.dto

import java.io.Serializable

/**
 * The ad server's answer to an ad request: the ad's id and what the views need to show it.
 * waterFall is the comma list of network codes in priority order, identifiers the comma list of
 * "network;appId;adUnitId" entries.
 */
data class AdResponse(val adId: String, val ad: Ad) : Serializable {

    data class Ad(
            val waterFall: String,
            val identifiers: String,
            val pixel: String,
            val iframe: String,
            val image: String,
            val image2: String,
            val image3: String,
            val image4: String,
            val image5: String,
            val link: String,
            val imageInterval: Int
    ) : Serializable
}
