/*
 * Tests the equation screen opened by the start screen's first button. Menu items insert function
 * text at the cursor. The save, open and delete buttons manage a list of equations, read back here
 * through a fresh Ecuaciones. Choosing a method validates the equation and starts the
 * initial-values screen. Toasts are the visible result of each refusal. Stored entries carry " =
 * 0", while the field gets the bare text.
 */
package es.quavovik.interfazgrafica;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import es.quavovik.resolucion.PantallaValoresIniciales;

@RunWith(RobolectricTestRunner.class)
public class PantallaIntroducirEcuacionTest {
	private PantallaIntroducirEcuacion pantalla;
	private EditText campo;

	@Before
	public void abrir() {
		PantallaInicial inicial = Recorrido.inicio();
		inicial.findViewById(R.id.button1).performClick();
		pantalla = Recorrido.siguiente(inicial, PantallaIntroducirEcuacion.class);
		campo = (EditText) pantalla.findViewById(R.id.editText1);
	}

	/**
	 * Sets the field before pressing, so each button works on the text just typed. An empty string
	 * exercises the no-input paths.
	 */
	private void pulsar(int boton, String ecuacion) {
		campo.setText(ecuacion);
		pantalla.findViewById(boton).performClick();
	}

	/**
	 * Clicks row orden of the latest dialog's list. Idling the main looper lets the click handler
	 * run before results are checked.
	 */
	private void elegir(int orden) {
		AlertDialog dialogo = Recorrido.dialogo();
		dialogo.getListView().performItemClick(null, orden, orden);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the drawable resource the dialog icon was created from, so the open and delete
	 * dialogs can be told apart.
	 */
	private int icono(AlertDialog dialogo) {
		ImageView icono = (ImageView) dialogo.findViewById(android.R.id.icon);
		return shadowOf(icono.getDrawable()).getCreatedFromResId();
	}

	/**
	 * A new Ecuaciones opened with the same name and version 1 shows what the list holds outside
	 * the screen's own state.
	 */
	private String[] guardadas() {
		return new Ecuaciones(pantalla, "ecuaciones", null, 1).getEcuaciones();
	}

	@Test
	public void menuItemsInsertTheirTextAtTheCursor() {
		// With "2*+1" and the cursor at 2, sin(x) lands between "*" and "+", giving "2*sin(x)+1".
		// The cursor ends after the six inserted characters, at 2 + 6 = 8.
		campo.setText("2*+1");
		campo.setSelection(2);
		shadowOf(pantalla).clickMenuItem(R.id.item2);
		assertEquals("2*sin(x)+1", campo.getText().toString());
		assertEquals(8, campo.getSelectionStart());

		int[] items = {R.id.item3, R.id.item9, R.id.item10, R.id.item11, R.id.item12, R.id.item14,
				R.id.item13, R.id.item19, R.id.item8, R.id.item5, R.id.item6};
		String[] textos = {"cos(x)", "tan(x)", "asin(x)", "acos(x)", "atan(x)", "sqrt(x)", "log(x)",
				"exp(x)", "abs(x)", "pi", "exp(1)"};
		// Clearing the field first checks each inserted text alone. Pi and e come out as "pi" and
		// "exp(1)".
		for (int i = 0; i < items.length; i++) {
			campo.setText("");
			shadowOf(pantalla).clickMenuItem(items[i]);
			assertEquals(textos[i], campo.getText().toString());
		}
	}

	@Test
	public void saveStoresNewEquationsOnceAndRefusesBadOnes() {
		pulsar(R.id.button3, "x^2-2");
		assertEquals("Ecuación guardada.", ShadowToast.getTextOfLatestToast());
		// A second save of identical text is refused as a duplicate, so the list keeps one entry.
		pulsar(R.id.button3, "x^2-2");
		assertEquals("La ecuación ya estaba guardada.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] {"x^2-2 = 0"}, guardadas());

		// An "=" sign, a comparison, an unclosed bracket and an empty field each get their own
		// toast, and none of them adds an entry.
		pulsar(R.id.button3, "x^2=2");
		assertEquals("¡No escriba el símbolo \"=\"! La ecuación se iguala a 0 automáticamente.",
				ShadowToast.getTextOfLatestToast());
		pulsar(R.id.button3, "x<2");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\"<\""));
		pulsar(R.id.button3, "sin(x");
		assertEquals("La ecuación está incompleta.", ShadowToast.getTextOfLatestToast());
		pulsar(R.id.button3, "");
		assertEquals("No se ha introducido ninguna ecuación.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] {"x^2-2 = 0"}, guardadas());
	}

	@Test
	public void openPutsTheChosenEquationInTheField() {
		pulsar(R.id.button2, "");
		assertEquals("No hay ecuaciones guardadas.", ShadowToast.getTextOfLatestToast());

		pulsar(R.id.button3, "x^2-2");
		pulsar(R.id.button3, "cos(x)-x");
		pulsar(R.id.button2, "");
		// Entries are listed in save order with " = 0" shown. Row 1 is the second one saved, and
		// choosing it puts the bare "cos(x)-x" in the field.
		AlertDialog dialogo = Recorrido.dialogo();
		assertEquals("x^2-2 = 0", dialogo.getListView().getAdapter().getItem(0));
		assertEquals(R.drawable.abrirpulsado, icono(dialogo));
		elegir(1);
		assertEquals("cos(x)-x", campo.getText().toString());
	}

	@Test
	public void deleteRemovesTheChosenOneAndKeepsTheOrder() {
		pulsar(R.id.button3, "x-1");
		pulsar(R.id.button3, "x-2");
		pulsar(R.id.button3, "x-3");
		pulsar(R.id.button4, "");
		assertEquals(R.drawable.cerrarpulsado, icono(Recorrido.dialogo()));
		// Removing row 0 leaves x-2 and x-3 in order. Row 1 of the shortened list is then x-3, so
		// rows are renumbered after each delete.
		elegir(0);
		assertEquals("Ecuación eliminada.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] {"x-2 = 0", "x-3 = 0"}, guardadas());
		pulsar(R.id.button4, "");
		elegir(1);
		assertArrayEquals(new String[] {"x-2 = 0"}, guardadas());
	}

	@Test
	public void choosingAMethodOpensItsInitialValues() {
		campo.setText("x^2-2");
		ListView lista = (ListView) pantalla.findViewById(R.id.listView1);
		// Row 1 is the fixed-point method. Its toast and intent carry the associated function x +
		// f(x), here "x+x^2-2", and the index 1 goes in "metodo".
		lista.performItemClick(null, 1, 1);
		assertEquals("Función asociada: f(x) = x+x^2-2.", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(PantallaValoresIniciales.class.getName(), intent.getComponent().getClassName());
		assertEquals("x+x^2-2", intent.getStringExtra("ecuacion"));
		assertEquals(1, intent.getIntExtra("metodo", -1));

		// Invalid equations stop at validation, so neither click starts an activity.
		campo.setText("x>2");
		lista.performItemClick(null, 3, 3);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\">\""));
		campo.setText("x^");
		lista.performItemClick(null, 0, 0);
		assertEquals("La ecuación está incompleta.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pantalla).getNextStartedActivity());
	}
}
