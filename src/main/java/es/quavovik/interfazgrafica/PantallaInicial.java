package es.quavovik.interfazgrafica;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.quavovik.ajustes.Ajustes;
import es.quavovik.ajustes.PantallaPreferencias;

public class PantallaInicial extends Activity implements View.OnClickListener{
	/** 
	 * Permite disponer del contexto de la aplicación en cualquier clase.
	 * <p>
	 * No es un contexto asociado a una actividad, sino de la aplicación 
	 * debido a la necesidad de su uso en el constructor principal de algunas clases.
	 */
	private static Context context;
	/** Gestiona un banner de publicidad asociado a google ads. */
	private AdView adView;
	/**
	 * Inicializa e instancia todos los componentes de la aplicación. 
	 * <p>
	 * Carga la publicidad de Google Ads, recupera la configuración fijada por
	 * el usuario, carga los ajustes por defecto, crea el objeto glosario y un objeto tutoriales.
	 * <p>
	 * @see AdView
	 * @see Ajustes
	 * @see Glosario
	 * @see Tutoriales
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No se ve el título de la actividad
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.principal);
		adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		// This must be assigned before new Glosario() below, which reads it through getContext().
		// The application context is used so that the static reference does not hold this
		// activity.
		context= this.getApplicationContext();
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		// Recupera la última configuración guardada o carga la configuración
		//por defecto la primera vez
		SharedPreferences preferencias = getSharedPreferences("preferenciasconfiguracion",MODE_PRIVATE);
		// On first launch nothing is stored, so both settings start at 0. A velocidad of 0 is what
		// makes PantallaIntroducirEcuacion show the f(x) toast.
		int punto=preferencias.getInt("puntorepresentacion",0);
		int velocidad=preferencias.getInt("pasoapaso", 0);
		// Inicializa todos los ajustes
		new Ajustes(punto, velocidad);
		new Tutoriales();
		new Glosario();
	}
	/**
	 * Devuelve el contexto de la aplicación.
	 * <p>
	 * @return La aplicación en curso.
	 */
	public static Context getContext(){
		return context;
	}
	/** 
	 * Inicia todos los clics en la interfaz de la actividad.
	 * <p>
	 * En concreto, inicia los siguientes procesos según el botón clicado:
	 * <ol>
	 * <li> Salir: llama al método onBackPressed.</li>
	 * <li> Ajustes: entra en el menú de configuración.</li>
	 * <li> Ecuación: entra en la pantalla de introducción de la ecuación.</li>
	 * </ol>
	 * <p>
	 * @param v Representa la vista del elemento clicado.
	 * 
	 */
	@Override
	public void onClick(View v) {
		Intent actividadconfiguracion;
		switch(v.getId()){
		case R.id.button2:
			actividadconfiguracion = new Intent(this,PantallaPreferencias.class);
			startActivity(actividadconfiguracion);
			break;
		case R.id.button3:
			// The exit button goes through onBackPressed, so leaving always passes the
			// confirmation dialog.
			onBackPressed();
			break;
		case R.id.button1:
			Intent actividadeleccion = new Intent(this,PantallaIntroducirEcuacion.class);
			startActivity(actividadeleccion);
			break;
		}	
	}
	/**
	 * Muestra una advertencia.
	 * <p>
	 * Pregunta al usuario si desea salir de la aplicación. Muestra dos opciones al usuario (Si y No).
	 * 
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		dialogo.setTitle(R.string.salir);
		dialogo.setMessage(R.string.salida);
		// Because the dialog is not cancelable, back or an outside touch cannot dismiss it, and
		// the user must choose Yes or No.
		dialogo.setCancelable(false);
		dialogo.setPositiveButton(R.string.si, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialogo, int id) {
				// Only this activity is finished.
				finish();
			}
		});
		dialogo.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
			// Nothing needs to happen on No, because the dialog dismisses itself when a button is
			// pressed.
			public void onClick(DialogInterface dialogo, int id) {
			}
			
		});
		dialogo.show();
		
	}
	/** 
	 * Libera el banner de publicidad al destruir la actividad.
	 */
	@Override
	public void onDestroy() {
		// The banner is destroyed before super.onDestroy() so that its resources are released
		// while the activity still exists.
		adView.destroy();
		super.onDestroy();
	}
	
}
