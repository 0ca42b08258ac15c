package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat, which GraphView 4.2.2 calls (com.android.support
 * is not served by any registry here): it hands on to androidx.core's class of the same name.
 */
public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }
}
