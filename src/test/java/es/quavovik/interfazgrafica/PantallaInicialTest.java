/*
 * Checks the start screen: its three buttons and ad view, that settings stored before start-up are
 * loaded into Ajustes, and that the glossary and tutorial texts are ready. Leaving must always
 * pass through a confirmation dialog that cannot be cancelled.
 */
package es.quavovik.interfazgrafica;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import es.quavovik.ajustes.Ajustes;

@RunWith(RobolectricTestRunner.class)
public class PantallaInicialTest {

	@Test
	public void startShowsButtonsAndLoadsStoredSettingsAndTexts() {
		// Preferences are written before the activity is built, so the values seen afterwards can
		// only have come from storage. commit writes them synchronously.
		RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasconfiguracion", 0).edit()
				.putInt("puntorepresentacion", 2).putInt("pasoapaso", 1).commit();
		PantallaInicial pantalla = Recorrido.inicio();
		assertEquals("Introducir ecuación", ((Button) pantalla.findViewById(R.id.button1)).getText().toString());
		assertEquals("Ajustes", ((Button) pantalla.findViewById(R.id.button2)).getText().toString());
		assertEquals("Salir", ((Button) pantalla.findViewById(R.id.button3)).getText().toString());
		assertNotNull(pantalla.findViewById(R.id.adView));
		// The 2 and 1 match what was stored, not Ajustes' zero defaults.
		assertEquals(2, Ajustes.getpunto());
		assertEquals(1, Ajustes.getvelocidad());
		assertTrue(Glosario.getglosario().startsWith("Teorema de Bolzano"));
		assertTrue(Tutoriales.getbiseccion().startsWith("https://"));
	}

	@Test
	public void exitAsksFirstAndOnlyYesCloses() {
		PantallaInicial pantalla = Recorrido.inicio();
		pantalla.findViewById(R.id.button3).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Desea salir de la aplicación?", Recorrido.mensaje(dialogo));
		assertFalse(org.robolectric.Shadows.shadowOf(dialogo).isCancelable());
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button handlers can post work to the main looper. Idling it runs that work before
		// the finishing state is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(pantalla.isFinishing());

		// The back key must raise the same question, and only the positive button makes the
		// activity finish.
		pantalla.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(pantalla.isFinishing());
	}
}
