package tv.teads.sdk.android;

/**
 * Stand-in for the Teads SDK's listener (the SDK is not served by any registry here): each callback
 * does nothing unless overridden.
 */
public abstract class TeadsListener {

    public void closeAd() {
    }

    public void onAdDisplayed() {
    }

    public void onAdPlaybackChange(int state) {
    }

    public void onAdLoaded(float ratio) {
    }

    public void onAdFailedToLoad(AdFailedReason reason) {
    }

    public void onError(String message) {
    }
}
