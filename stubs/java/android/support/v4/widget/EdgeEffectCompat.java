package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for the support library's EdgeEffectCompat, which GraphView 4.2.2 calls
 * (com.android.support is not served by any registry here): it hands on to androidx.core's class of
 * the same name.
 */
public class EdgeEffectCompat {

    private final androidx.core.widget.EdgeEffectCompat edgeEffect;

    public EdgeEffectCompat(Context context) {
        edgeEffect = new androidx.core.widget.EdgeEffectCompat(context);
    }

    public void setSize(int width, int height) {
        edgeEffect.setSize(width, height);
    }

    public boolean isFinished() {
        return edgeEffect.isFinished();
    }

    public boolean onPull(float deltaDistance) {
        return edgeEffect.onPull(deltaDistance);
    }

    public boolean onRelease() {
        return edgeEffect.onRelease();
    }

    public boolean draw(Canvas canvas) {
        return edgeEffect.draw(canvas);
    }
}
