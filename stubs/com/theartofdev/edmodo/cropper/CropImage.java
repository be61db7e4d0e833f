// Stand-in for the image cropper library: builds the intent for the crop screen (CropImageActivity), which gives
// the picked image's Uri back unchanged as the "cropped" image.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_QUALITY = "CROP_IMAGE_EXTRA_QUALITY";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private int quality = 90;
        private CropImageView.Guidelines guidelines;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /**
         * Starts the crop screen for result; the result comes back to the activity's
         * onActivityResult with request code 203.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_QUALITY, quality);
            if (guidelines != null) {
                intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            }
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
