package com.draravel.sdk.android.view.interstitial;

import java.io.Serializable;

/**
 * The interstitial screen under the name BBAdsInterstitial's startInterstitial uses; the screen
 * itself is BBAdsInterstitialExternalActivity.
 */
public class BBAdsInterstitialActivity extends BBAdsInterstitialExternalActivity {

    public interface BBAdsInterstitialActivityListener extends Serializable {
        void onAdDismissed();

        void onAdClicked();
    }
}
