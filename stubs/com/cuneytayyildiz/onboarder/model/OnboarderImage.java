// Sustituto de la biblioteca Onboarder (no servida por el registro): imagen de una página.
package com.cuneytayyildiz.onboarder.model;

public class OnboarderImage {
    private int imageResId;
    private int imageHeightPx;

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageHeightPx() {
        return imageHeightPx;
    }

    public void setImageHeightPx(int imageHeightPx) {
        this.imageHeightPx = imageHeightPx;
    }
}
