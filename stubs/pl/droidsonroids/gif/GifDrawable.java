// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native decoder does
// not load on the JVM: shows the first frame of the GIF through BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    private int loopCount;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) {
            throw new IOException("not a picture: " + id);
        }
    }

    public GifDrawable(String filePath) throws IOException {
        super((Resources) null, BitmapFactory.decodeFile(filePath));
        if (getBitmap() == null) {
            throw new IOException("not a picture: " + filePath);
        }
    }

    public GifDrawable(AssetManager assets, String name) throws IOException {
        super((Resources) null, decode(assets, name));
    }

    private static Bitmap decode(AssetManager assets, String name) throws IOException {
        try (java.io.InputStream in = assets.open(name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture: " + name);
            }
            return bitmap;
        }
    }

    /**
     * The count is only stored here; the real GifDrawable sets how often its animation plays.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }
}
