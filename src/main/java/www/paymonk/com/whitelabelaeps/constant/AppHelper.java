/*
 * Gets a Bitmap from the drawable, drawing it onto a new canvas when it is not already
 * bitmap-backed, then compresses that bitmap to JPEG bytes at quality 80.
 */
package www.paymonk.com.whitelabelaeps.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/** Turns an image shown on screen into the JPEG bytes of an upload part. */
public class AppHelper {

    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without a size, such as a ColorDrawable, report -1 for their intrinsic
            // width and height, so each side is clamped to at least 1. A ColorDrawable thus
            // becomes a 1x1 image.
            bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
