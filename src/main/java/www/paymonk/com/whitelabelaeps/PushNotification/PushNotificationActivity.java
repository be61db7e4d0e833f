/*
 * Shows a pushed notification's content from the intent extras "title", "body", "image", "pdf" and
 * "youtube". onCreate binds the views and calls setIntentData. That method fills the toolbar title
 * and body, loads the image with Glide, and shows the PDF and video rows only for usable links.
 * Row taps open the PDF through a chooser or play the video in a YouTube app, falling back to the
 * browser.
 */
package www.paymonk.com.whitelabelaeps.PushNotification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import www.paymonk.com.whitelabelaeps.R;

public class PushNotificationActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private TextView tvBody;
    private View vpdf, vYoutube;
    private LinearLayout llPdf, llvideo;
    private ImageView ImImage;
    private TextView tvTitle;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);
        mToolbar = findViewById(R.id.toolbar);
        tvBody = findViewById(R.id.tvBody);

        vpdf = findViewById(R.id.vpdf);
        vYoutube = findViewById(R.id.vYoutube);

        ImImage = findViewById(R.id.ImImage);
        llPdf = findViewById(R.id.llPdf);
        llvideo = findViewById(R.id.llvideo);

        // The title view sits inside the toolbar, so it is looked up there rather than on the
        // activity.
        tvTitle = mToolbar.findViewById(R.id.toolbartitle);

        findViewById(R.id.btnClose).setOnClickListener(onClickListener);
        setIntentData();
    }

    /**
     * As a field initializer it is assigned before onCreate runs, so it is non-null when attached
     * to the close button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PushNotificationActivity.this.onBackPressed();
        }
    };

    private void setIntentData() {
        // Without a title extra, the toolbar title keeps its layout state.
        if (getIntent().getStringExtra("title") != null) {
            String title = getIntent().getExtras().getString("title");
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (getIntent().getStringExtra("body") != null) {
            tvBody.setText(getIntent().getStringExtra("body"));

        }
        if (getIntent().getStringExtra("image") != null) {
            // Glide loads the URL asynchronously into the image view; without the extra, the image
            // view keeps its layout content.
            Glide.with(this).load(getIntent().getStringExtra("image")).into(ImImage);
        }
        // The PDF row appears only for a non-empty link, and its click listener reads the extra
        // again at tap time.
        if (getIntent().getStringExtra("pdf") != null && !getIntent().getStringExtra("pdf").equals("")) {
            llPdf.setVisibility(View.VISIBLE);
            vpdf.setVisibility(View.VISIBLE);
            llPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPDF(getIntent().getStringExtra("pdf"));
                }
            });
        } else {
            llPdf.setVisibility(View.GONE);
            vpdf.setVisibility(View.GONE);
        }

        // Without a youtube extra neither branch runs, and the video row keeps the visibility set
        // in the layout.
        if (getIntent().getStringExtra("youtube") != null) {
            String youtubeLink = getIntent().getStringExtra("youtube");
            if (!youtubeLink.equals("") && youtubeLink != null && youtubeLink.length() > 0) {
                String videoId = "";
                if (youtubeLink.contains("https://youtu.be/")) {
                    videoId = Uri.parse(youtubeLink).getLastPathSegment();
                    addYoutubeLink(videoId);
                } else if (youtubeLink.contains("https://www.youtube.com/watch?v=")) {
                    videoId = Uri.parse(youtubeLink).getQueryParameter("v");
                    addYoutubeLink(videoId);
                } else {
                    llvideo.setVisibility(View.GONE);
                    vYoutube.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The parameter is a bare video id, not a full link.
     */
    private void addYoutubeLink(String youtubeLink) {
        llvideo.setVisibility(View.VISIBLE);
        vYoutube.setVisibility(View.VISIBLE);
        llvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watchYoutubeVideo(youtubeLink);
            }
        });
    }

    public void watchYoutubeVideo(String id) {
        // The vnd.youtube scheme targets an installed YouTube app; when none handles it,
        // startActivity throws ActivityNotFoundException and the web URL is opened instead.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    private void openPDF(String pdfUrl) {

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(Uri.parse(pdfUrl), "application/pdf");

        // The chooser lets the user pick any installed PDF viewer for the link.
        Intent intent = Intent.createChooser(pdfIntent, "Address Proof");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
