/*
 * Shows a one-page onboarding screen built with the onboarder library and then hands over to
 * MenuPrincipalv2. onCreate builds the page list through createPage and passes it to
 * initOnboardingPages. The skip and finish buttons both lead to goToMainMenu, which starts the
 * menu and closes this activity.
 */
package com.sellatro.android.actividades;

import android.content.Intent;
import android.os.Bundle;

import com.cuneytayyildiz.onboarder.OnboarderActivity;
import com.cuneytayyildiz.onboarder.model.OnboarderImage;
import com.cuneytayyildiz.onboarder.model.OnboarderPage;
import com.cuneytayyildiz.onboarder.model.OnboarderText;
import com.sellatro.android.actividades.menuprincipal.MenuPrincipalv2;

import java.util.ArrayList;
import java.util.List;

import salamanca.bus.R;

public class IntroActivity extends OnboarderActivity {

    /**
     * Filled once in onCreate with a single page before it is handed to initOnboardingPages.
     */
    List<OnboarderPage> onboarderPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onboarderPages = new ArrayList<>();

        OnboarderPage onboarderPage = createPage("Actualización en varias líneas", "A partir del día 1 de Mayo, varias líneas han cambiado su itinerario, esta actualización añade las nuevas paradas y borra las que han quedado obsoletas", R.drawable.doce_actualizada, R.color.pastel_verde);
        onboarderPages.add(onboarderPage);

        initOnboardingPages(onboarderPages);

    }


    /**
     * Skip runs the library's own handling first and then moves on to the main menu.
     */
    @Override
    public void onSkipButtonPressed() {
        super.onSkipButtonPressed();
        goToMainMenu();
    }

    /**
     * Finish does not call the superclass, so goToMainMenu does all of the work.
     */
    @Override
    public void onFinishButtonPressed() {
        goToMainMenu();
    }

    private void goToMainMenu() {
        Intent goToMainMenu = new Intent(this, MenuPrincipalv2.class);
        startActivityForResult(goToMainMenu, 1);
        // Calling finish() right after starting the menu takes the intro off the back stack, so
        // back from the menu does not return here.
        finish();
    }

    /**
     * Wraps the heading, description, image and background into the library's model objects.
     * backgroundColorResource is a colour resource id such as R.color.pastel_verde, and the image
     * height is fixed at 830 pixels.
     */
    private OnboarderPage createPage(String heading, String description, int imageResourceId, int backgroundColorResource) {
        OnboarderText headingText = new OnboarderText();
        headingText.setText(heading);

        OnboarderText descriptionText = new OnboarderText();
        descriptionText.setText(description);

        OnboarderImage image = new OnboarderImage();
        image.setImageResId(imageResourceId);

        OnboarderPage page = new OnboarderPage();
        page.setTitle(headingText);
        page.setImage(image);
        page.getImage().setImageHeightPx(830);
        page.setDescription(descriptionText);
        page.setBackgroundColor(backgroundColorResource);
        return page;
    }
}
