// Sustituto de la biblioteca Onboarder (no servida por el registro): texto de una página.
package com.cuneytayyildiz.onboarder.model;

public class OnboarderText {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
