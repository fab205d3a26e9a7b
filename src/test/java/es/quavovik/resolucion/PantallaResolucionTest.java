/*
 * Tests the resolution screen that the initial-values screen opens. In step-by-step mode, buttons
 * 1, 2 and 5 go back, forward and to the end, with a toast at each limit. With "pasoapaso" stored
 * as 1, the screen shows only the result and continues in batches of a hundred iterations. Buttons
 * 3 and 4 finish the screen; button 3 also reopens the initial-values screen for the same equation
 * and method.
 */
package es.quavovik.resolucion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import es.quavovik.interfazgrafica.R;
import es.quavovik.interfazgrafica.Recorrido;

@RunWith(RobolectricTestRunner.class)
public class PantallaResolucionTest {

	/**
	 * Stores "pasoapaso" as 1, which selects solution-only mode. It must run before Recorrido
	 * builds the screens.
	 */
	private static void soloSolucion() {
		RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasconfiguracion", 0).edit()
				.putInt("pasoapaso", 1).commit();
	}

	private static String titulo(PantallaResolucion pantalla) {
		return Recorrido.texto(pantalla, R.id.textView1);
	}

	private static String texto(PantallaResolucion pantalla) {
		return Recorrido.texto(pantalla, R.id.textView2);
	}

	private static String pulsar(PantallaResolucion pantalla, int boton) {
		pantalla.findViewById(boton).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void stepByStepGoesForwardBackToStepOneAndToTheSolution() {
		PantallaValoresIniciales valores = Recorrido.valores("x^2-2", 0);
		Recorrido.calcular(valores, "0", "2", "0.001");
		// Built through a controller, rather than Recorrido.resolucion, so the test can recreate
		// the activity.
		ActivityController<PantallaResolucion> controlador =
				Robolectric.buildActivity(PantallaResolucion.class, shadowOf(valores).getNextStartedActivity()).setup();
		PantallaResolucion pantalla = controlador.get();
		assertEquals("Paso 1:", titulo(pantalla));
		// Bisection on [0, 2] starts at c = (0 + 2)/2 = 1. Since f(1) = -1 < 0, step 2 works on
		// [1, 2] and gives c = 1.5.
		assertTrue(texto(pantalla).contains("c = (a + b)/2 = (0.0 + 2.0)/2 = 1.0\n"));
		assertEquals("No hay un paso anterior.", pulsar(pantalla, R.id.button1));

		pulsar(pantalla, R.id.button2);
		assertEquals("Paso 2:", titulo(pantalla));
		assertTrue(texto(pantalla).contains("c = (a + b)/2 = (1.0 + 2.0)/2 = 1.5\n"));
		controlador.recreate();
		pantalla = controlador.get();
		assertEquals("Paso 2:", titulo(pantalla));
		// After recreation the screen is still on step 2 and shows that step's interval. f(1.5) =
		// 0.25 > 0 makes it [1.0, 1.5].
		assertTrue(texto(pantalla).contains("[a, b] = [1.0, 1.5]"));

		pulsar(pantalla, R.id.button1);
		assertEquals("Paso 1:", titulo(pantalla));
		assertTrue(texto(pantalla).contains("(0.0 + 2.0)/2 = 1.0\n"));

		pulsar(pantalla, R.id.button5);
		assertEquals("Paso 8:", titulo(pantalla));
		assertTrue(texto(pantalla).endsWith("fin del método.\n\nResultado:\n x = 1.4140625"));
		// Once the last step is shown, both ways forward refuse with the same toast.
		assertEquals("La solución ya está calculada.", pulsar(pantalla, R.id.button2));
		assertEquals("La solución ya está calculada.", pulsar(pantalla, R.id.button5));
	}

	@Test
	public void stepByStepEndStatesShowTheirToasts() {
		// 1/(x-1) has no value at the midpoint 1 of [0, 2], so the first step already reports that
		// f(c) does not exist and moving forward is refused.
		PantallaResolucion pantalla = Recorrido.resolucion("1/(x-1)", 0, "0", "2", "0.001");
		assertTrue(texto(pantalla).contains("f(c) no existe."));
		assertEquals("El método no puede continuar: f(x) no está definida en el punto medio.", pulsar(pantalla, R.id.button2));

		// 3*floor(x)-1.5 is -1.5 at 0 and 1.5 at 1.5 but never 0. Bisection therefore closes in on
		// the jump at x = 1 and ends with the continuity warning.
		pantalla = Recorrido.resolucion("3*floor(x)-1.5", 0, "0", "1.5", "0.001");
		pulsar(pantalla, R.id.button5);
		assertTrue(texto(pantalla).endsWith("puede que f(x) no sea continua en el intervalo."));
		assertEquals("No se puede obtener más precisión.", pulsar(pantalla, R.id.button2));

		// Newton on x^2-2x+2 from 0: f(0) = 2 and f'(0) = -2, so x1 = 0 - 2/-2 = 1. At 1, f'(1) =
		// 0, so x2 cannot be computed.
		pantalla = Recorrido.resolucion("x^2-2*x+2", 2, "0", "0.001");
		assertTrue(texto(pantalla).contains("x1 = x0 - f(x0)/f'(x0) = 0.0 - 2.0/-2.0 = 1.0\n"));
		pulsar(pantalla, R.id.button2);
		assertTrue(texto(pantalla).contains("x2 = x1 - f(x1)/f'(x1) no existe."));
		assertEquals("¡No se puede calcular la iteración 2!", pulsar(pantalla, R.id.button2));

		// Secant on x^2+1 with 0 and 1: f is 1 and 2, so x2 = 1 - 2·(1 - 0)/(2 - 1) = -1. The next
		// pair, 1 and -1, has equal values 2 and 2, so the next value cannot be computed.
		pantalla = Recorrido.resolucion("x^2+1", 3, "0", "1", "0.001");
		assertTrue(texto(pantalla).contains(" = -1.0\n"));
		pulsar(pantalla, R.id.button2);
		assertTrue(texto(pantalla).contains("No se puede calcular el siguiente valor"));
		assertEquals("¡No se puede calcular la iteración 3!", pulsar(pantalla, R.id.button5));
	}

	@Test
	public void solutionOnlyShowsEachMethodsRoot() {
		soloSolucion();
		PantallaResolucion pantalla = Recorrido.resolucion("x^2-2", 0, "0", "2", "0.001");
		assertEquals("Solo solución:", titulo(pantalla));
		// Solution-only mode reaches the same bisection root as step mode, 1.4140625, and has no
		// steps to move through.
		assertTrue(texto(pantalla).contains("-Solución: x = 1.4140625\n"));
		assertEquals("En el modo solo solución no hay pasos.", pulsar(pantalla, R.id.button2));
		assertTrue(texto(Recorrido.resolucion("cos(x)-x", 1, "1", "0.0001")).contains("-Solución: x = 0.73905"));
		assertTrue(texto(Recorrido.resolucion("x^2-2", 2, "1", "0.001")).contains("-Solución: x = 1.41421356"));
		assertTrue(texto(Recorrido.resolucion("x^2-2", 3, "1", "2", "0.001")).contains("-Solución: x = 1.41421"));

		pantalla = Recorrido.resolucion("x^2-2*x+2", 2, "0", "0.001");
		assertTrue(texto(pantalla).endsWith("-Solución: no existe.\nNo se puede calcular el siguiente valor: el método no puede continuar."));
		assertEquals("¡No se puede calcular la iteración 2!", pulsar(pantalla, R.id.button5));
	}

	@Test
	public void solutionOnlyGoesOnInBatchesOfAHundred() {
		soloSolucion();
		// Fixed point on 0.001*(1-x) iterates 0.999x + 0.001, which approaches 1 by a factor of
		// only 0.999 per step. A hundred iterations stay far from the 1e-7 error, and button 5
		// runs the next hundred from x100.
		PantallaResolucion pantalla = Recorrido.resolucion("0.001*(1-x)", 1, "0", "0.0000001");
		assertTrue(texto(pantalla).endsWith("Tras 100 iteraciones aún no se ha alcanzado el error pedido."));
		pulsar(pantalla, R.id.button5);
		assertTrue(texto(pantalla).contains("-Valores: x100 = "));
		assertTrue(texto(pantalla).endsWith("Tras 200 iteraciones aún no se ha alcanzado el error pedido."));
	}

	@Test
	public void initialValuesReopensTheSameMethodAndNewCalculationCloses() {
		PantallaResolucion pantalla = Recorrido.resolucion("x^2-2", 3, "1", "2", "0.001");
		// Button 3 passes the equation and method back, and the resolution screen finishes.
		pantalla.findViewById(R.id.button3).performClick();
		Intent intent = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(PantallaValoresIniciales.class.getName(), intent.getComponent().getClassName());
		assertEquals("x^2-2", intent.getStringExtra("ecuacion"));
		assertEquals(3, intent.getIntExtra("metodo", -1));
		assertTrue(pantalla.isFinishing());

		pantalla = Recorrido.resolucion("x^2-2", 3, "1", "2", "0.001");
		pantalla.findViewById(R.id.button4).performClick();
		assertTrue(pantalla.isFinishing());
	}
}
