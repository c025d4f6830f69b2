/*
 * Wraps one bitmap as a Drawable that draws it unscaled at the canvas origin through a single
 * Paint, so alpha and color filter changes take effect through that paint while size queries
 * report the bitmap's own pixel dimensions.
 */
package free.download.allvideodownloader.privatebrowser.screenshot.editimage.view.imagezoom.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FastBitmapDrawable extends Drawable {
    public Paint paint;
    public Bitmap bitmap;

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint();
        // Dithering and bitmap filtering smooth the image when the canvas matrix scales or rotates
        // it.
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override public void draw(Canvas canvas) {
        // The bitmap is drawn at (0,0) regardless of getBounds(), so any scaling or offset must
        // come from the canvas.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override public int getOpacity() {
        // Reported as translucent whatever the bitmap holds, so callers cannot treat it as fully
        // covering what lies beneath.
        return PixelFormat.TRANSLUCENT;
    }

    @Override public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override public int getMinimumWidth() {
        return bitmap.getWidth();
    }

    @Override public int getMinimumHeight() {
        return bitmap.getHeight();
    }
}
