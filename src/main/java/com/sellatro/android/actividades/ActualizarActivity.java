package com.sellatro.android.actividades;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.preference.PreferenceManager;

import com.sellatro.android.actividades.menuprincipal.MenuPrincipalv2;

import java.util.logging.Logger;

import salamanca.bus.R;

/**
 * Validamos la versión guardada en las SharedPreferences con la obtenida del paquete instalado.
 * Si son iguales: cargamos el menú principal.
 * Si no lo son, cargamos la intro.
 * Esto se realizará 1.5s después de ser cargada.
 */
public class ActualizarActivity extends Activity {
	
	private static final Logger log = Logger.getLogger(ActualizarActivity.class.getName());

	private Handler h;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.actualizar);
		this.setTitle("");
    }

    
    @Override
    public void onResume(){
    	super.onResume();
    	// This is created during onResume on the main thread, so the delayed launch also runs
    	// there.
    	h = new Handler();
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String versionActual;
    	try {
			versionActual = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// sneakyThrow rethrows the checked exception unwrapped. The throw lets the compiler
			// treat versionActual as assigned.
			throw sneakyThrow(e);
		}
    	
    	//Tarea a ejecutar en 1.5s con la versión ya comprobada
    	final Class<?> targetActivity =
    			(versionActual.equals(sp.getString("app_version", ""))) ?
    				MenuPrincipalv2.class :
					IntroActivity.class;
		// The stored version is updated only when the intro is chosen. The intro therefore shows
		// once for each new versionName, and later launches go to the main menu.
		if (targetActivity == IntroActivity.class) {
			//Si llegamos a la intro, me apunto dicha nueva versión en las SharedPrefs
			sp.edit().putString("app_version", versionActual).apply();
		}
    	
		// This posts again on every resume; onPause cancels a launch still pending. Once the
		// target is started this screen finishes, so going back does not return to it.
		h.postDelayed(() -> {
			startActivity(new Intent(getApplicationContext(), targetActivity));
			finish();
		}, 1500L);
    }

    @Override
    public void onPause() {
    	super.onPause();
    	h.removeCallbacksAndMessages(null);
    }

    /**
     * Relanza la excepción tal cual, sin envolverla.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable propagates as is. The return
        // type only lets callers write "throw".
        throw (T) thrown;
    }
}
