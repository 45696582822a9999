// Sustituto de la biblioteca Onboarder (no servida por el registro): muestra cada página recibida
// (color de fondo, título, imagen con su alto en píxeles y descripción) con un botón para saltar y
// otro para terminar.
package com.cuneytayyildiz.onboarder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cuneytayyildiz.onboarder.model.OnboarderPage;

import java.util.List;

public abstract class OnboarderActivity extends AppCompatActivity {

    private List<OnboarderPage> paginas;
    private int actual;
    private LinearLayout raiz;
    private TextView titulo;
    private ImageView imagen;
    private TextView descripcion;
    private Button siguiente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        raiz = new LinearLayout(this);
        raiz.setOrientation(LinearLayout.VERTICAL);
        raiz.setGravity(Gravity.CENTER_HORIZONTAL);
        raiz.setPadding(32, 64, 32, 32);

        titulo = new TextView(this);
        titulo.setTextSize(24);
        titulo.setTextColor(Color.BLACK);
        imagen = new ImageView(this);
        descripcion = new TextView(this);
        descripcion.setTextSize(16);
        descripcion.setTextColor(Color.BLACK);

        Button saltar = new Button(this);
        saltar.setText("Saltar");
        saltar.setOnClickListener(v -> onSkipButtonPressed());
        siguiente = new Button(this);
        siguiente.setOnClickListener(v -> {
            if (actual < paginas.size() - 1)
                mostrar(actual + 1);
            else
                onFinishButtonPressed();
        });
        LinearLayout botones = new LinearLayout(this);
        botones.addView(saltar);
        botones.addView(siguiente);

        raiz.addView(titulo);
        raiz.addView(imagen);
        raiz.addView(descripcion);
        raiz.addView(botones);
        setContentView(raiz);
    }

    protected void initOnboardingPages(List<OnboarderPage> pages) {
        this.paginas = pages;
        mostrar(0);
    }

    private void mostrar(int posicion) {
        actual = posicion;
        OnboarderPage pagina = paginas.get(posicion);
        raiz.setBackgroundColor(ContextCompat.getColor(this, pagina.getBackgroundColor()));
        titulo.setText(pagina.getTitle().getText());
        descripcion.setText(pagina.getDescription().getText());
        imagen.setImageResource(pagina.getImage().getImageResId());
        imagen.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pagina.getImage().getImageHeightPx()));
        siguiente.setText(posicion < paginas.size() - 1 ? "Siguiente" : "Terminar");
    }

    public void onSkipButtonPressed() {
    }

    public abstract void onFinishButtonPressed();
}
