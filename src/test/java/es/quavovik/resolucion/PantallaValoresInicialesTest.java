/*
 * Tests the initial-values screen for each method. Recorrido.calcular fills the fields present and
 * presses calculate. The screen then either shows a toast and starts nothing, or starts
 * PantallaResolucion with the method, values and error as extras and finishes. One-point methods
 * lack the second field, which calcular skips. Menu items write pi and e into the focused field.
 */
package es.quavovik.resolucion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.quavovik.interfazgrafica.R;
import es.quavovik.interfazgrafica.Recorrido;

@RunWith(RobolectricTestRunner.class)
public class PantallaValoresInicialesTest {

	/**
	 * Consumes the started intent, so later checks see only newer starts.
	 */
	private Intent aceptado(PantallaValoresIniciales pantalla, int metodo) {
		Intent intent = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(PantallaResolucion.class.getName(), intent.getComponent().getClassName());
		assertEquals(metodo, intent.getIntExtra("metodo", -1));
		assertTrue(pantalla.isFinishing());
		return intent;
	}

	/** Each refusal shows its toast and opens nothing. */
	private void rechaza(PantallaValoresIniciales pantalla, String toast, String... valores) {
		Recorrido.calcular(pantalla, valores);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pantalla).getNextStartedActivity());
	}

	@Test
	public void bisectionPassesAGoodIntervalOnAndRefusesBadOnes() {
		PantallaValoresIniciales pantalla = Recorrido.valores("1/x-1", 0);
		// With f(x) = 1/x - 1, f(0) is not real whether 0 is given as a or as b. a must be below
		// b. On [2, 3] f is -0.5 and about -0.67, the same sign. An error of 0 and an empty field
		// are refused too.
		rechaza(pantalla, "f(a) no es un número real: elija otro valor de a.", "0", "2", "0.001");
		rechaza(pantalla, "f(b) no es un número real: elija otro valor de b.", "-1", "0", "0.001");
		rechaza(pantalla, "a debe ser menor que b.", "2", "0.5", "0.001");
		rechaza(pantalla, "f(a) y f(b) deben tener signos distintos.", "2", "3", "0.001");
		rechaza(pantalla, "El error ε no puede ser 0.", "0.5", "2", "0");
		rechaza(pantalla, "Rellene todos los campos con números.", "0.5", "", "0.001");

		// On [0.5, 2] f is 1 and -0.5, of opposite signs, so the values pass as doubles and the
		// equation is unchanged.
		Recorrido.calcular(pantalla, "0.5", "2", "0.001");
		Intent intent = aceptado(pantalla, 0);
		assertEquals(0.5, intent.getDoubleExtra("a", 0), 0);
		assertEquals(2, intent.getDoubleExtra("b", 0), 0);
		assertEquals(0.001, intent.getDoubleExtra("error", 0), 0);
		assertEquals("1/x-1", intent.getStringExtra("ecuacion"));
	}

	@Test
	public void fixedPointPassesX0AndError() {
		PantallaValoresIniciales pantalla = Recorrido.valores("cos(x)-x", 1);
		assertEquals("Método del punto fijo", Recorrido.texto(pantalla, R.id.textView1));
		rechaza(pantalla, "El error ε no puede ser 0.", "1", "0");
		Recorrido.calcular(pantalla, "1", "0.0001");
		Intent intent = aceptado(pantalla, 1);
		// As on the equation screen, fixed point receives x + f(x), here "x+cos(x)-x".
		assertEquals("x+cos(x)-x", intent.getStringExtra("ecuacion"));
		assertEquals(1, intent.getDoubleExtra("x0", 0), 0);
		assertEquals(0.0001, intent.getDoubleExtra("error", 0), 0);

		// With the focus moved on to the button, pi and e have nowhere to go: nothing changes.
		pantalla = Recorrido.valores("cos(x)-x", 1);
		assertTrue(pantalla.findViewById(R.id.button1).requestFocus());
		shadowOf(pantalla).clickMenuItem(R.id.item5);
		// Both fields stay empty.
		assertEquals("", Recorrido.texto(pantalla, R.id.editText1));
		assertEquals("", Recorrido.texto(pantalla, R.id.editText2));
	}

	@Test
	public void newtonGetsTheDerivativeFromDJep() {
		PantallaValoresIniciales pantalla = Recorrido.valores("x^2-2", 2);
		assertEquals("Método de Newton-Raphson", Recorrido.texto(pantalla, R.id.textView1));
		// f'(x) = 2x is 0 at x0 = 0, so Newton cannot start there. From 1, the symbolic derivative
		// "2.0*x" goes in the "derivada" extra.
		rechaza(pantalla, "f'(x0) es 0: elija otro valor de x0.", "0", "0.001");
		Recorrido.calcular(pantalla, "1", "0.001");
		assertEquals("2.0*x", aceptado(pantalla, 2).getStringExtra("derivada"));

		rechaza(Recorrido.valores("ln(x)", 2), "f(x0) no es un número real: elija otro valor de x0.", "-1", "0.001");
		// ln(-1) is not real, and the derivative of abs(x)^(1/3) has no real value at 0. For
		// floor(x) the derivative itself cannot be computed, and nothing opens.
		rechaza(Recorrido.valores("abs(x)^(1/3)", 2), "f'(x0) no es un número real: elija otro valor de x0.", "0", "0.001");
		Recorrido.calcular(pantalla = Recorrido.valores("floor(x)", 2), "1", "0.001");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se puede calcular la derivada: "));
		assertNull(shadowOf(pantalla).getNextStartedActivity());
	}

	@Test
	public void secantPassesTwoPointsAndRefusesBadOnes() {
		PantallaValoresIniciales pantalla = Recorrido.valores("1/x-1", 3);
		rechaza(pantalla, "x0 debe ser menor que x1.", "2", "1", "0.001");
		rechaza(pantalla, "f(x0) no es un número real: elija otro valor de x0.", "0", "1", "0.001");
		rechaza(pantalla, "f(x1) no es un número real: elija otro valor de x1.", "-1", "0", "0.001");
		rechaza(pantalla, "El error ε no puede ser 0.", "1", "2", "0");
		// x^2-1 is 0 at both -1 and 1, so the secant's denominator f(x1) - f(x0) would be 0.
		rechaza(Recorrido.valores("x^2-1", 3), "f(x0) y f(x1) deben ser distintos.", "-1", "1", "0.001");

		// item6 writes e into the first field, editText1, which holds the focus. Once the focus
		// moves to editText3, item5 writes pi there. Both reach the intent as exact doubles.
		shadowOf(pantalla).clickMenuItem(R.id.item6);
		((EditText) pantalla.findViewById(R.id.editText3)).requestFocus();
		shadowOf(pantalla).clickMenuItem(R.id.item5);
		assertEquals(String.valueOf(Math.E), Recorrido.texto(pantalla, R.id.editText1));
		assertEquals(String.valueOf(Math.PI), Recorrido.texto(pantalla, R.id.editText3));
		((EditText) pantalla.findViewById(R.id.editText2)).setText("0.001");
		pantalla.findViewById(R.id.button1).performClick();
		Intent intent = aceptado(pantalla, 3);
		assertEquals(Math.E, intent.getDoubleExtra("x0", 0), 0);
		assertEquals(Math.PI, intent.getDoubleExtra("x1", 0), 0);
	}
}
