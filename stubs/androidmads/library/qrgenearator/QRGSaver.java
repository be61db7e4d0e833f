// Stand-in for the QR generator library's saver: writes the bitmap to a file under the given folder.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRGSaver {

    /**
     * Writes the bitmap as a JPEG to savePath + imageName + ".jpg", creating missing folders (an
     * image name with '/' in it makes sub folders). Returns true when the whole image was written;
     * image types other than QRGContents.ImageType.IMAGE_JPEG are not known and give false.
     */
    public boolean save(String savePath, String imageName, Bitmap bitmap, int imageType) {
        if (bitmap == null || imageType != QRGContents.ImageType.IMAGE_JPEG) {
            return false;
        }
        File file = new File(savePath + imageName + ".jpg");
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
