// Sustituto de la biblioteca Onboarder (no servida por el registro): una página de la intro.
package com.cuneytayyildiz.onboarder.model;

public class OnboarderPage {
    private OnboarderText title;
    private OnboarderText description;
    private OnboarderImage image;
    private int backgroundColor;

    public OnboarderText getTitle() {
        return title;
    }

    public void setTitle(OnboarderText title) {
        this.title = title;
    }

    public OnboarderText getDescription() {
        return description;
    }

    public void setDescription(OnboarderText description) {
        this.description = description;
    }

    public OnboarderImage getImage() {
        return image;
    }

    public void setImage(OnboarderImage image) {
        this.image = image;
    }

    /** Id de un recurso de color. */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
