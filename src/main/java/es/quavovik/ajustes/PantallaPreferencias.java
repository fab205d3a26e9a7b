package es.quavovik.ajustes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import es.quavovik.interfazgrafica.R;

/**
 * Actividad de gestión de los ajustes del usuario.
 * <p>
 * Permite al usuario seleccionar la velocidad de avance paso a paso
 * y el número de puntos a visualizar en la gráfica.
 * También muestra información sobre la aplicación.
 *
 */
public class PantallaPreferencias extends PreferenceActivity {
	/**Recupera y gestiona la almacenamiento permanente de los ajustes proporcionados
	 * por el usuario.
	 */
	SharedPreferences preferencias;
	/** Contexto asociado a la actividad. */
	final Context context = this;
	/** 
	 * Inicializa todos los componentes de la actividad.<p>
	 * Crea y maneja la escucha de los cambios en los ajustes. Inicializa el almacenamiento permanente
	 * de preferencias.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		addPreferencesFromResource(R.xml.menupreferencias);
		// Inicializa el espacio donde guarda las preferencias del usuario
		preferencias = getSharedPreferences("preferenciasconfiguracion",MODE_PRIVATE);
		
		// Configura el manejador del evento cambio de preferencias
		
		Preference preferencia1 = findPreference("puntorepresentacion");
		preferencia1.setOnPreferenceChangeListener
		(new Preference.OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object nuevovalor){
				try {
					SharedPreferences.Editor editor = preferencias.edit();
					// The new value arrives as a String. If it is not an integer, parseInt throws
					// before commit, so neither the stored copy nor Ajustes changes, and the toast
					// is shown instead.
					editor.putInt("puntorepresentacion", Integer.parseInt((String) nuevovalor));
					editor.commit();
					Ajustes.setpunto(Integer.parseInt((String) nuevovalor));
				}
				catch(Exception e)  {
					Toast.makeText(getApplicationContext(), getString(R.string.introducirpunto), Toast.LENGTH_SHORT).show();
					// The widget refuses the typed value too, so it keeps the last one accepted.
					return false;
				}
				
				return true;
			}});
			
			
			Preference preferencia2=findPreference("pasoapaso");
			preferencia2.setOnPreferenceChangeListener
			(new Preference.OnPreferenceChangeListener(){
				public boolean onPreferenceChange(Preference preference, Object nuevovalor){
					SharedPreferences.Editor editor =preferencias.edit();
					// The key and file match what PantallaInicial reads at startup, so the chosen
					// speed survives a restart.
					editor.putInt("pasoapaso", Integer.parseInt((String) nuevovalor));
					editor.commit();
					Ajustes.setvelocidad(Integer.parseInt((String) nuevovalor));
				return true;}
			});
			
			Preference acerca=findPreference("acercaRENOL");
			acerca.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				public boolean onPreferenceClick(Preference preference){
					// findViewById is called on the result of show() because the dialog's message
					// view only exists once the dialog is shown. The HTML string may carry links,
					// and the movement method on the next line makes them clickable.
					TextView webpage = (TextView) new AlertDialog.Builder(PantallaPreferencias.this).setTitle("Info").setIcon(android.R.drawable.ic_dialog_info).setMessage(Html.fromHtml(getString(R.string.paginaweb))).show().findViewById(android.R.id.message);
			        webpage.setMovementMethod(LinkMovementMethod.getInstance());
			        // Returning false reports the click as not consumed, so the preference's
			        // default click handling still runs.
			        return false;
				}
				
			});
		}
}
