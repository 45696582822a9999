package com.sellatro.android.view.adaptadores;

/**
 * Fila separadora de la lista de líneas.
 */
public class SeparadorLineas {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
