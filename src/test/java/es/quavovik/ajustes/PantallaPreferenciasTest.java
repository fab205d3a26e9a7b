/*
 * Drives the settings screen as a user reaches it, from PantallaInicial's second button, with a
 * fresh screen for each test. Accepted values must reach both Ajustes' static getters and the
 * "preferenciasconfiguracion" shared preferences. A point that is not a whole number must be
 * refused. The about entry must open a dialog with a clickable link.
 */
package es.quavovik.ajustes;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.quavovik.interfazgrafica.PantallaInicial;
import es.quavovik.interfazgrafica.R;
import es.quavovik.interfazgrafica.Recorrido;

@RunWith(RobolectricTestRunner.class)
public class PantallaPreferenciasTest {
	private PantallaPreferencias pantalla;

	@Before
	public void abrir() {
		PantallaInicial inicial = Recorrido.inicio();
		inicial.findViewById(R.id.button2).performClick();
		pantalla = Recorrido.siguiente(inicial, PantallaPreferencias.class);
	}

	/**
	 * Calls the preference's change listener directly with a string value, as the preference does
	 * on user input. The tests check the effects rather than the returned boolean. A key with no
	 * preference or no listener ends in a NullPointerException.
	 */
	@SuppressWarnings("deprecation")
	private boolean cambiar(String clave, String valor) {
		Preference preferencia = pantalla.findPreference(clave);
		return preferencia.getOnPreferenceChangeListener().onPreferenceChange(preferencia, valor);
	}

	@Test
	public void pointAndStepModeAreStoredAndSurviveARestart() {
		cambiar("puntorepresentacion", "5");
		cambiar("pasoapaso", "1");
		assertEquals(5, Ajustes.getpunto());
		assertEquals(1, Ajustes.getvelocidad());
		// Reading the stored int checks that the value was written as an int, not kept as the
		// typed string.
		SharedPreferences guardadas = pantalla.getSharedPreferences("preferenciasconfiguracion", 0);
		assertEquals(5, guardadas.getInt("puntorepresentacion", 0));

		// Zeroing Ajustes and then starting PantallaInicial again shows that 5 and 1 come back
		// from storage, not from leftover static state.
		new Ajustes(0, 0);
		Recorrido.inicio();
		assertEquals(5, Ajustes.getpunto());
		assertEquals(1, Ajustes.getvelocidad());
	}

	@Test
	public void aPointThatIsNotAWholeNumberIsRefused() {
		cambiar("puntorepresentacion", "1.5");
		assertEquals("El punto de representación debe ser un número entero.", ShadowToast.getTextOfLatestToast());
		// The refused value leaves the static point at 0 and never reaches storage.
		assertEquals(0, Ajustes.getpunto());
		assertFalse(pantalla.getSharedPreferences("preferenciasconfiguracion", 0).contains("puntorepresentacion"));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void aboutShowsInfoWithAClickableLink() {
		Preference acerca = pantalla.findPreference("acercaRENOL");
		acerca.getOnPreferenceClickListener().onPreferenceClick(acerca);
		AlertDialog dialogo = Recorrido.dialogo();
		assertEquals("Info", org.robolectric.Shadows.shadowOf(dialogo).getTitle().toString());
		TextView mensaje = (TextView) dialogo.findViewById(android.R.id.message);
		assertTrue(mensaje.getText().toString().contains("ecuaciones no lineales"));
		URLSpan[] enlaces = ((android.text.Spanned) mensaje.getText()).getSpans(0, mensaje.length(), URLSpan.class);
		assertEquals("https://en.wikipedia.org/wiki/Root-finding_algorithm", enlaces[0].getURL());
		assertTrue(mensaje.getMovementMethod() instanceof LinkMovementMethod);
	}
}
