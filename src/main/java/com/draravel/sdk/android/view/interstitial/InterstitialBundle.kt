/*
 * build copies the answer's pixel, iframe, ad id, five image URLs and link, plus the given
 * advertising id, into string extras under the keys the interstitial activity reads. appKey and
 * listener are kept but build puts neither into the bundle. Each call returns a new Bundle.
 */
package com.draravel.sdk.android.view.interstitial

import android.os.Bundle

import com.draravel.sdk.android.api.dto.AdResponse

/**
 * The extras that the interstitial activity reads, taken from an ad server answer.
 */
class InterstitialBundle(
        private val adResponse: AdResponse,
        private val appKey: String,
        private val gaId: String,
        private val listener: BBAdsInterstitialActivity.BBAdsInterstitialActivityListener
) {

    fun build(): Bundle {
        val bundle = Bundle()
        bundle.putString("cPixel", adResponse.ad.pixel)
        bundle.putString("cIframe", adResponse.ad.iframe)
        bundle.putString("cAdId", adResponse.adId)
        bundle.putString("cUrlImagen", adResponse.ad.image)
        bundle.putString("cUrlImagen2", adResponse.ad.image2)
        bundle.putString("cUrlImagen3", adResponse.ad.image3)
        bundle.putString("cUrlImagen4", adResponse.ad.image4)
        bundle.putString("cUrlImagen5", adResponse.ad.image5)
        bundle.putString("cLink", adResponse.ad.link)
        bundle.putString("AdvertisingId", gaId)
        // The interval goes in as decimal text, e.g. 5 becomes "5", so the reader must parse it
        // back to a number.
        bundle.putString("imageInterval", adResponse.ad.imageInterval.toString())
        return bundle
    }
}
