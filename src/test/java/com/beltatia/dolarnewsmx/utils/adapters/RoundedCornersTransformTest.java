/*
 * Checks that NoticiasViewAdapter.RoundedCornersTransform crops a bitmap to the centred square of
 * its shorter side and makes its corners transparent. A 400×300 red image with a blue column at x
 * = 50 loses 50 pixels on each side, so that column moves to x = 0. With a corner radius of 300 /
 * 20 = 15, the four corner pixels are transparent and (15, 15) stays opaque.
 */
package com.beltatia.dolarnewsmx.utils.adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTransformTest {

    @Test
    public void givesTheCentredSquareWithEveryCornerRoundedByATwentiethOfItsSide() {
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int y = 0; y < 300; y++) {
            source.setPixel(50, y, Color.BLUE);
        }

        Bitmap square = new NoticiasViewAdapter.RoundedCornersTransform().transform(source);

        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        assertEquals(Color.BLUE, square.getPixel(0, 150));
        assertEquals(Color.RED, square.getPixel(150, 150));
        assertEquals(Color.RED, square.getPixel(299, 150));
        assertEquals(Color.RED, square.getPixel(150, 299));
        for (int[] corner : new int[][]{{0, 0}, {299, 0}, {0, 299}, {299, 299}}) {
            assertEquals("corner " + corner[0] + "," + corner[1], 0, Color.alpha(square.getPixel(corner[0], corner[1])));
        }
        assertEquals(255, Color.alpha(square.getPixel(15, 15)));
    }
}
