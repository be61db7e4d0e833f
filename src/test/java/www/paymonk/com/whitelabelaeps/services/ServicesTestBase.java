package www.paymonk.com.whitelabelaeps.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import www.paymonk.com.whitelabelaeps.AppTest;

/** Helpers shared by the services area's tests. */
abstract class ServicesTestBase extends AppTest {

    /** Sends a request to the stand-in the way another device would (to set up a case), returns the body. */
    String call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Waits for the list's rows, scrolls to the row at the position and returns it. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a dialog other than a progress dialog and returns the texts it shows. */
    static String shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the receipt's print icon and picks the paired printer from the menu; returns what the printer got. */
    static String print(Activity receipt, int printIcon) throws Exception {
        File dir = Files.createTempDirectory("printer").toFile();
        System.setProperty("printer.out", dir.getPath());
        receipt.findViewById(printIcon).performClick();
        receipt.onContextItemSelected(new RoboMenuItem(printIcon).setTitle("BTprinter0314"));
        File out = new File(dir, "BTprinter0314.prn");
        return out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
    }

    static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the web view has been given a page, and returns its address. */
    static String loaded(WebView web) {
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }
}
