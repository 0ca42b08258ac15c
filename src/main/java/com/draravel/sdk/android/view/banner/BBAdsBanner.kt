/*
 * loadAd checks the key, encrypts app and device details and registers this banner as
 * RetrofitClient's listener, so onAdLoadSuccess or onError runs on the main thread. Each
 * successful answer adds another mediation child and starts its load; earlier children are not
 * removed. ShowDirect instead adds an ImageView and sends show and click reports built from the ad
 * id. The listener is read only when events arrive, so it may be set after loadAd.
 */
package com.draravel.sdk.android.view.banner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.draravel.sdk.android.api.RetrofitClient
import com.draravel.sdk.android.api.dto.AdResponse
import com.draravel.sdk.android.exception.AppKeyException
import com.draravel.sdk.android.model.TrafficDestination
import com.draravel.sdk.android.security.EasyAES
import com.draravel.sdk.android.security.EasyAESWrapper
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial

/**
 * Banner view. loadAd asks the ad server for an ad; the answer's waterfall is then mediated by a
 * BBAdsBannerExternal added to this view, whose load, fail and click events reach the listener.
 */
class BBAdsBanner(context: Context, private val appKey: String) : RelativeLayout(context), RetrofitClient.AdRequestListener {

    private var trafficDest = TrafficDestination.MONETIZATION
    private var listener: BBAdsBannerListener? = null

    fun setAdSize(adSize: AdSize) {
        // Converts dp to pixels: at density 2.0, BANNER_300x250 becomes 600 by 500 pixels; toInt
        // drops any fraction.
        val density = resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((adSize.width * density).toInt(), (adSize.height * density).toInt())
    }

    fun setTrafficDestination(trafficDestination: TrafficDestination) {
        trafficDest = trafficDestination
    }

    fun setListener(listener: BBAdsBannerListener) {
        this.listener = listener
    }

    fun loadAd() {
        // The key is checked here, not in the constructor, so a banner built with an empty key
        // fails only when an ad is requested.
        if (appKey.isEmpty()) {
            throw AppKeyException()
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Arguments follow encryptInterstitialParam's order; network and advertising id are sent
        // empty and connection and location as fixed text. A BBAdsInterstitial is created only to
        // call getDeviceName.
        val data = EasyAESWrapper.encryptInterstitialParam(appKey, context.packageName, telephonyManager.networkOperatorName,
                BBAdsInterstitial(appKey, trafficDest).getDeviceName(), "", "Unknow", "??", "", trafficDest)
        // Passing this makes the answer come back to onAdLoadSuccess or onError below.
        RetrofitClient.getAd(data, this)
    }

    override fun onAdLoadSuccess(ad: AdResponse) {
        // The answer's waterfall, identifiers, pixel and iframe go to the mediation view together
        // with the whole response and this banner.
        val external = BBAdsBannerExternal(context, ad.ad.waterFall, null, 0, ad.ad.identifiers, ad.ad.pixel, ad.ad.iframe, "", ad, this)
        // Only load, load failure and click reach the banner listener; shown and close events are
        // ignored.
        external.setBBAdsExternalListener(object : BBAdsBannerExternal.BBAdsExternalListener {
            override fun onBBAdsAdLoad(cError: String) {
                listener?.onBannerLoaded(this@BBAdsBanner)
            }

            override fun onBBAdsAdFaildeToLoad(cError: String) {
                listener?.onBannerLoadFailed(this@BBAdsBanner, cError)
            }

            override fun onBBAdsAdShown(cError: String) {}

            override fun onBBAdsAdClose(cError: String) {}

            override fun onBBAdsAdClick(cError: String) {
                listener?.onBannerClicked(this@BBAdsBanner)
            }
        })
        addView(external)
        external.load()
    }

    /**
     * Transport failures and non-2xx answers reach the listener through the same callback as
     * mediation failures, carrying RetrofitClient's message.
     */
    override fun onError(message: String) {
        listener?.onBannerLoadFailed(this, message)
    }

    /**
     * Shows the ad's own image (network 40 without iframe). A tap opens the ad's link.
     */
    fun ShowDirect(adResponse: AdResponse) {
        val image = ImageView(context)
        // adjustViewBounds lets the ImageView resize to keep the image's aspect ratio; Glide fills
        // it asynchronously.
        image.adjustViewBounds = true
        Glide.with(context).load(adResponse.ad.image).into(image)
        image.setOnClickListener {
            // FLAG_ACTIVITY_NEW_TASK is required when the view's context is not an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adResponse.ad.link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Each tap sends a click report; the show is reported once, when the image is added.
            RetrofitClient.reportClick(encryptedReport(adResponse))
            listener?.onBannerClicked(this)
        }
        addView(image)
        RetrofitClient.reportShow(encryptedReport(adResponse))
    }

    private fun encryptedReport(adResponse: AdResponse): String {
        // Unlike the request built in loadAd, the report carries only the package and ad id, with
        // the other fields fixed; it is encrypted and stripped of line breaks like the request.
        val message = "AppPackage=${context.packageName}&AppKey=NO_APLICA&AdId=${adResponse.adId}&AdvertisingId=&cpmId=40"
        return EasyAES.encryptString(message).replace("\n", "")
    }

    interface BBAdsBannerListener {
        fun onBannerLoaded(bbAdsBanner: BBAdsBanner)
        fun onBannerLoadFailed(bbAdsBanner: BBAdsBanner, message: String)
        fun onBannerClicked(bbAdsBanner: BBAdsBanner)
    }
}
