package tv.teads.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Teads SDK's in-read ad view (the SDK is not served by any registry here). It is
 * an ad service that has no ad for any placement: every load answers no fill to its listener, on
 * the main thread, as the real view does when it has nothing to show.
 */
public class InReadAdView extends FrameLayout {

    private int pid;
    private TeadsListener listener;

    public InReadAdView(Context context) {
        super(context);
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setListener(TeadsListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new AdFailedReason(AdFailedReason.NO_FILL, "no ad for placement " + pid));
            }
        });
    }
}
