/*
 * Stand-in for android-gif-drawable's GifDrawable: the library's native decoder is built for Android and
 * cannot load on the JVM. This one shows the GIF's first frame, decoded by the platform's BitmapFactory.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("Resource " + id + " is not an image");
        }
        return bitmap;
    }

    /**
     * A still frame has nothing to loop, so the count is not kept.
     */
    public void setLoopCount(int loopCount) {
    }
}
