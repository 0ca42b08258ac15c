/*
 * Loads and shows an interstitial ad. loadAd gathers carrier, device, network type, connection and
 * location on the calling thread, then looks up the advertising id in a background task. When that
 * task finishes it passes the fields to EasyAESWrapper and sends the result through
 * RetrofitClient, with this object as the request listener. A successful response arrives in
 * onAdLoadSuccess, which stores it and hands it to the BBAdsInterstitialExternal created at the
 * end of loadAd; events from that object are passed on to the optional BBAdsInterstitialListener.
 * show has no effect until a response has been stored.
 */
package com.draravel.sdk.android.view.interstitial

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Build
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.draravel.sdk.android.api.RetrofitClient
import com.draravel.sdk.android.api.dto.AdResponse
import com.draravel.sdk.android.exception.AppKeyException
import com.draravel.sdk.android.model.TrafficDestination
import com.draravel.sdk.android.security.EasyAESWrapper
import com.draravel.sdk.android.util.LocationListenerAdapter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException
import java.io.Serializable

class BBAdsInterstitial(private val appKey: String, private val trafficDest: TrafficDestination) : RetrofitClient.AdRequestListener, Serializable {

    private var adLoaded = false
    private var showAd: Boolean = false
    /**
     * Assigned only in loadAd, so calling show before loadAd cannot reach it, because mAdResponse
     * is still null then.
     */
    private lateinit var interstitialExternal: BBAdsInterstitialExternal
    /**
     * Stays empty until the background lookup in loadAd finishes. onAdLoadSuccess passes this same
     * value to Initialize, so the request and the external ad see one id.
     */
    private var cAdId: String = ""

    /**
     * Set only by onAdLoadSuccess; isLoaded and show treat a non-null value as "loaded".
     */
    private var mAdResponse: AdResponse? = null
    /**
     * Optional: every callback goes through a null check, so events raised before setListener is
     * called are dropped.
     */
    private var listener: BBAdsInterstitialListener? = null
    private var networkLocation: Location? = null
    private var gpsLocation: Location? = null
    private var networkLocationListener: LocationListener? = null
    private var gpsLocationListener: LocationListener? = null

    /**
     * Avoids repeating the maker when the model already starts with it, ignoring case. For
     * example, manufacturer "maker" with model "Phone 5" gives "Maker Phone 5", while model "MAKER
     * Phone 5" is returned alone as "MAKER Phone 5".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, true)) {
            Build.MODEL
        } else {
            Build.MANUFACTURER + " " + Build.MODEL
        }.capitalize()
    }

    fun loadAd(context: Context) {
        // Checked before any system service is touched, so an empty key fails at once with
        // AppKeyException and sends no request.
        if (appKey.isEmpty()) {
            throw AppKeyException()
        }

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val carrier = telephonyManager.networkOperatorName
        val deviceName = getDeviceName()

        var network = ""
        // Any network type not listed here, including unknown, leaves network as the empty string.
        when (telephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_EDGE -> network = "EDGE"
            TelephonyManager.NETWORK_TYPE_GPRS -> network = "GPRS"
            TelephonyManager.NETWORK_TYPE_HSDPA -> network = "HSDPA"
            TelephonyManager.NETWORK_TYPE_HSPA -> network = "HSPA"
            TelephonyManager.NETWORK_TYPE_HSPAP -> network = "HSPA+"
            TelephonyManager.NETWORK_TYPE_HSUPA -> network = "HSUPA"
            TelephonyManager.NETWORK_TYPE_LTE -> network = "LTE"
            TelephonyManager.NETWORK_TYPE_UMTS -> network = "UMTS"
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        var connection = "Unknow"
        // Wi-Fi is tested first, so a device connected to both reports "WiFi". If neither is
        // connected, the default value is kept.
        if (wifi != null && wifi.isConnected) {
            connection = "WiFi"
        } else if (mobile != null && mobile.isConnected) {
            connection = "Mobile"
        }
        // Stays "??" when coarse location permission is missing, when there is no last known fix,
        // or when the lookup throws. A fix of 12.5, -3.25 becomes "12.5,-3.25".
        var location = "??"
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // These listeners fill networkLocation and gpsLocation, but the request itself uses
            // only the last known location read below. The previous load's listeners are removed
            // first, so each load keeps one per provider.
            stopLocationListeners(context)
            setUpLocationListeners(context)
            try {
                val lastKnownLocation = getLastKnownLocation(context)
                if (lastKnownLocation != null) {
                    location = lastKnownLocation.latitude.toString() + "," + lastKnownLocation.longitude.toString()
                }
            } catch (e: Exception) {
                location = "??"
            }

        }

        // Read here on the calling thread so that the background task's onPostExecute can capture
        // it together with the other fields.
        val packageName = context.packageManager.getPackageInfo(context.packageName, 0).packageName
        object : AsyncTask<Void, Void, String>() {
            /**
             * The advertising id lookup can block, so it runs off the calling thread. If it throws
             * any of the three caught exceptions, adInfo stays null, and the !! below raises a
             * NullPointerException that is caught and turned into "".
             */
            override fun doInBackground(vararg params: Void): String? {
                var adInfo: AdvertisingIdClient.Info? = null
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return try {
                    adInfo!!.id
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    ""
                }

            }

            /**
             * Runs after the lookup finishes, which is why the ad request is sent only from here
             * and never directly from loadAd.
             */
            override fun onPostExecute(advertId: String?) {
                cAdId = advertId.toString()
                val data = EasyAESWrapper.encryptInterstitialParam(appKey, packageName, carrier, deviceName, network, connection, location, cAdId, trafficDest)
                RetrofitClient.getAd(data, this@BBAdsInterstitial)
            }
        }.execute()

        // Runs before the background task's result is delivered, so this object already exists
        // when onAdLoadSuccess uses it.
        interstitialExternal = BBAdsInterstitialExternal(context, null, 0)
    }


    override fun onAdLoadSuccess(ad: AdResponse) {
        adLoaded = true
        mAdResponse = ad

        // Called with the same cAdId that went into the request, and with this instance passed
        // along for callbacks.
        interstitialExternal.Initialize(ad.ad.waterFall, ad.ad.identifiers, ad.ad.pixel, ad.ad.iframe, cAdId, ad, this)
        interstitialExternal.loadAd()
        // Maps the external object's events to the public listener: load becomes loaded, failure
        // becomes load failed, close becomes dismissed, and click becomes clicked. The shown event
        // is ignored because show reports it itself.
        interstitialExternal.setBBAdsExternalListener(object : BBAdsInterstitialExternal.BBAdsInterstitialExternalListener {
            override fun onBBAdsAdLoad(data: String?) {
                if (listener != null) {
                    listener!!.onInterstitialLoaded(this@BBAdsInterstitial)
                }
            }

            override fun onBBAdsAdFaildeToLoad(data: String) {
                listener?.onInterstitialLoadFailed(this@BBAdsInterstitial, data)
            }

            override fun onBBAdsAdShown(data: String) {}

            override fun onBBAdsAdClose(data: String) {
                listener?.onInterstitialDismissed(this@BBAdsInterstitial)
            }

            override fun onBBAdsAdClick(data: String) {
                listener?.onInterstitialClicked(this@BBAdsInterstitial)
            }
        })
        listener?.onInterstitialLoaded(this)

    }

    /**
     * True as soon as a response is stored, even before the external ad reports its own load.
     */
    fun isLoaded(): Boolean {
        return mAdResponse != null
    }

    /**
     * A failed request only notifies the listener. mAdResponse is left unchanged, so isLoaded
     * keeps its previous value.
     */
    override fun onError(message: String) {
        listener?.onInterstitialLoadFailed(this, message)
    }

    fun show(context: Context) {
        if (mAdResponse != null) {
            interstitialExternal.showInterstitial()
            // Reported right after showInterstitial returns. It does not wait for the external
            // object's shown event.
            listener?.onInterstitialShown(this@BBAdsInterstitial)
        }

    }

    /**
     * Requires mAdResponse to be set, because the !! below throws otherwise. The activity listener
     * forwards dismiss and click to the public listener.
     */
    private fun startInterstitial(context: Context) {
        val i = Intent(context, BBAdsInterstitialActivity::class.java)
        i.putExtras(InterstitialBundle(
                adResponse = this.mAdResponse!!,
                appKey = appKey,
                gaId = cAdId,
                listener = object : BBAdsInterstitialActivity.BBAdsInterstitialActivityListener {
                    override fun onAdDismissed() {
                        listener?.onInterstitialDismissed(this@BBAdsInterstitial)
                    }

                    override fun onAdClicked() {
                        listener?.onInterstitialClicked(this@BBAdsInterstitial)
                    }
                }
        ).build())
        showAd = false
        // Needed because the given context may not be an Activity, and starting an activity from
        // such a context requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(i)
    }

    fun setListener(listener: BBAdsInterstitialListener) {
        this.listener = listener
    }

    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(context: Context): Location? {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getBestProvider is called with enabled providers only. Any failure here is caught in
        // loadAd and leaves the location as "??".
        return lm.getLastKnownLocation(lm.getBestProvider(Criteria(), true))
    }

    @SuppressLint("MissingPermission")
    private fun setUpLocationListeners(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            networkLocationListener = object : LocationListenerAdapter() {
                override fun onLocationChanged(location: Location) {
                    networkLocation = location
                }
            }

            // Updates are requested at most every 60000 ms and after a movement of at least 5
            // metres.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 5.0f, networkLocationListener)
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
            gpsLocationListener = object : LocationListenerAdapter() {
                override fun onLocationChanged(location: Location) {
                    gpsLocation = location
                }
            }

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 5.0f, gpsLocationListener)
        }
    }

    @SuppressLint("MissingPermission")
    private fun stopLocationListeners(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (networkLocationListener != null) {
            locationManager.removeUpdates(networkLocationListener)
        }

        if (gpsLocationListener != null) {
            locationManager.removeUpdates(gpsLocationListener)
        }
    }

    /**
     * Extends Serializable to match the Serializable class that holds it in its listener field.
     */
    interface BBAdsInterstitialListener : Serializable {
        fun onInterstitialLoaded(bbAdsInterstitial: BBAdsInterstitial)
        fun onInterstitialLoadFailed(bbAdsInterstitial: BBAdsInterstitial, message: String)
        fun onInterstitialShown(bbAdsInterstitial: BBAdsInterstitial)
        fun onInterstitialClicked(bbAdsInterstitial: BBAdsInterstitial)
        fun onInterstitialDismissed(bbAdsInterstitial: BBAdsInterstitial)
    }

}
