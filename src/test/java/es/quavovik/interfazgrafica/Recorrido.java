package es.quavovik.interfazgrafica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Walks the app's screens as a user does: from PantallaInicial, through the intents it starts. */
public class Recorrido {

	public static PantallaInicial inicio() {
		return Robolectric.buildActivity(PantallaInicial.class).setup().get();
	}

	/** The screen that the last intent started by {@code desde} opens, built from that intent. */
	public static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	public static String mensaje(AlertDialog dialogo) {
		return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
	}

	public static AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
