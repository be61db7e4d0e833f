// Stand-in for the image cropper library's crop view: only the guidelines option the app sets.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /**
     * Whether crop guidelines are drawn over the image.
     */
    public enum Guidelines {
        ON
    }
}
