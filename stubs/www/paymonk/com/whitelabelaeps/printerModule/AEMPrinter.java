// Stand-in for the AEM Scrybe Bluetooth printer SDK (a device): keeps what it is asked to print by appending it to
// <printer.out>/<printer name>.prn (the system property printer.out, default java.io.tmpdir).
package www.paymonk.com.whitelabelaeps.printerModule;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class AEMPrinter {

    /**
     * Dots across the paper of a 2 inch thermal printer; images are scaled to this width.
     */
    private static final int PAPER_DOTS = 384;

    private final String printerName;

    AEMPrinter(String printerName) {
        this.printerName = printerName;
    }

    /**
     * The file this printer appends its output to.
     */
    private File getOutputFile() {
        String dir = System.getProperty("printer.out", System.getProperty("java.io.tmpdir"));
        return new File(dir, printerName + ".prn");
    }

    /**
     * Prints the bitmap as the printer would: scaled to the paper width and reduced to black and
     * white dots. The output gets a line "IMAGE <width>x<height>" with the source size, then one
     * line per dot row, '#' for a black dot and ' ' for a white one.
     */
    public void printImage(Bitmap bitmap) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        StringBuilder out = new StringBuilder();
        out.append("IMAGE ").append(width).append('x').append(height).append('\n');
        if (width > 0 && height > 0) {
            int dotsWide = Math.min(PAPER_DOTS, width);
            int dotsHigh = Math.max(1, (int) ((long) height * dotsWide / width));
            for (int row = 0; row < dotsHigh; row++) {
                int y = (int) ((long) row * height / dotsHigh);
                for (int col = 0; col < dotsWide; col++) {
                    int x = (int) ((long) col * width / dotsWide);
                    out.append(isBlack(bitmap.getPixel(x, y)) ? '#' : ' ');
                }
                out.append('\n');
            }
        }
        append(out.toString());
    }

    /**
     * Feeds the paper by the given number of empty lines.
     */
    public void setLineFeed(int lines) throws IOException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            out.append('\n');
        }
        append(out.toString());
    }

    private static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }

    private void append(String text) throws IOException {
        File file = getOutputFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Unable to create " + dir);
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }
}
