/*
 * Base for screens that share the custom toolbar. Each layout set by resource id installs the
 * citybus_toolbar view as the action bar, titles it from the subclass, optionally tints it, and
 * shows the Up arrow. Subclasses supply generateTitle and may override generateSubtitle.
 */
package com.sellatro.android.actividades;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import salamanca.bus.R;

public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Null keeps the theme background. The color is read only while the toolbar is built, so it
     * must be set before setContentView.
     */
    private Integer toolbarColor = null;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after inflation because the toolbar view only exists then, so the layout must
        // contain citybus_toolbar.
        this.loadToolBar();
    }

    private void loadToolBar() {
        // Asignamos la toolbar custom
        setSupportActionBar(findViewById(R.id.citybus_toolbar));

        //cambiamos el titulo
        getSupportActionBar().setTitle(this.generateTitle());
        if (this.generateSubtitle() != null) {
            getSupportActionBar().setSubtitle(this.generateSubtitle());
        }

        //cambiamos el color (si hay)
        if (this.toolbarColor != null) {
            getSupportActionBar().setBackgroundDrawable(this.generateToolbarBackgroundDrawable());
        }

        //asignamos el botón home
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private Drawable generateToolbarBackgroundDrawable(){
        return new ColorDrawable(this.toolbarColor);
    }

    public Integer getToolbarColor() {
        return this.toolbarColor;
    }

    public void setToolbarColor(Integer color) {
        this.toolbarColor = color;
    }

    /**
     * Funciones para generar el titulo y subtitulo. Subclases deben implementar el titulo.
     */
    protected abstract String generateTitle();

    protected String generateSubtitle() {
        return null;
    }

}
