// Stand-in for the QR generator library's encoder: makes a real QR code Bitmap with zxing.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRGEncoder {

    private final String contents;
    private final int dimension;
    private int colorBlack = Color.BLACK;
    private int colorWhite = Color.WHITE;

    /**
     * Only QRGContents.Type.TEXT is known: the data is encoded as it is and the bundle is not
     * read. The QR code is a square of dimension pixels.
     */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        if (!QRGContents.Type.TEXT.equals(type)) {
            throw new IllegalArgumentException("Unsupported QR content type: " + type);
        }
        this.contents = data;
        this.dimension = dimension;
    }

    public void setColorBlack(int color) {
        colorBlack = color;
    }

    public void setColorWhite(int color) {
        colorWhite = color;
    }

    public Bitmap getBitmap() throws WriterException {
        if (contents == null || contents.isEmpty()) {
            throw new WriterException("Nothing to encode");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
