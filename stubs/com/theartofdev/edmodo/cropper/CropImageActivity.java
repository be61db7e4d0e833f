// Stand-in for the image cropper library's crop screen: does no cropping and returns the source image's Uri as the result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The result is RESULT_OK with the source Uri as the Intent's data and in the extra
 * "CROP_IMAGE_EXTRA_RESULT"; with no source Uri it is RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.setData(source);
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", source);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
