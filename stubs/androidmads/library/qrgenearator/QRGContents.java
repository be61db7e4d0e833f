// Stand-in for the QR generator library's constants: the content type and image type the app passes.
package androidmads.library.qrgenearator;

public class QRGContents {

    public static final class Type {
        /**
         * Plain text, encoded as it is.
         */
        public static final String TEXT = "TEXT_TYPE";
    }

    public static final class ImageType {
        public static final int IMAGE_JPEG = 1;
    }
}
