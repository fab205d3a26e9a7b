package es.quavovik.interfazgrafica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import es.quavovik.resolucion.PantallaResolucion;
import es.quavovik.resolucion.PantallaValoresIniciales;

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

	/** From PantallaInicial to the equation screen, where the equation is typed. */
	public static PantallaIntroducirEcuacion ecuacion(String ecuacion) {
		PantallaInicial inicial = inicio();
		inicial.findViewById(R.id.button1).performClick();
		PantallaIntroducirEcuacion pantalla = siguiente(inicial, PantallaIntroducirEcuacion.class);
		((EditText) pantalla.findViewById(R.id.editText1)).setText(ecuacion);
		return pantalla;
	}

	/** The initial values of a method (0 bisection, 1 fixed point, 2 Newton, 3 secant), chosen from the list. */
	public static PantallaValoresIniciales valores(String ecuacion, int metodo) {
		PantallaIntroducirEcuacion pantalla = ecuacion(ecuacion);
		((ListView) pantalla.findViewById(R.id.listView1)).performItemClick(null, metodo, metodo);
		return siguiente(pantalla, PantallaValoresIniciales.class);
	}

	/** Fills the fields in the order a (or x0), b (or x1), error, and presses the button. */
	public static void calcular(Activity pantalla, String... valores) {
		int i = 0;
		for (int id : new int[] {R.id.editText1, R.id.editText3, R.id.editText2})
			if (pantalla.findViewById(id) != null)
				((EditText) pantalla.findViewById(id)).setText(valores[i++]);
		pantalla.findViewById(R.id.button1).performClick();
	}

	public static PantallaResolucion resolucion(String ecuacion, int metodo, String... valores) {
		PantallaValoresIniciales pantalla = valores(ecuacion, metodo);
		calcular(pantalla, valores);
		return siguiente(pantalla, PantallaResolucion.class);
	}

	public static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	public static String mensaje(AlertDialog dialogo) {
		return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
	}

	public static AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
