/*
 * Static bitmaps and a flag shared between screens; image_pick reads startBmp as its starting
 * photo.
 */
package com.lorvavan.womenpolicesuitphotoeditor.Extra;

import android.graphics.Bitmap;

public class Containers {

    public static Bitmap suitBmp;
    public static Bitmap startBmp;
    public static boolean text = false;

}
