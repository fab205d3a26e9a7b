/*
 * Tests the graph screen opened from the equation screen's first button. The Representacion view
 * is drawn onto Lienzo, a fixed 600 × 400 canvas that records lines, red points and texts instead
 * of painting, so pixel positions can be checked. Touch events, the options menu and activity
 * recreation then move the visible window [a, b]. The window must survive a rotation.
 */
package es.quavovik.representacionfunciones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import es.quavovik.interfazgrafica.PantallaIntroducirEcuacion;
import es.quavovik.interfazgrafica.R;
import es.quavovik.interfazgrafica.Recorrido;

@RunWith(RobolectricTestRunner.class)
public class PantallaGraficaTest {
	private ActivityController<PantallaGrafica> controlador;
	private Representacion fondo;

	/** A 600 x 400 canvas that records what is drawn on it. */
	static class Lienzo extends Canvas {
		/**
		 * Lines are kept as {x0, y0, x1, y1} in draw order, so index 0 is the first line drawn.
		 */
		final List<float[]> lineas = new ArrayList<float[]>();
		final List<float[]> puntosRojos = new ArrayList<float[]>();
		final List<String> textos = new ArrayList<String>();

		@Override public int getWidth() { return 600; }
		@Override public int getHeight() { return 400; }
		@Override public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
			lineas.add(new float[] {x0, y0, x1, y1});
		}
		/**
		 * Only red points are kept. These are the ones the tests treat as the curve.
		 */
		@Override public void drawPoint(float x, float y, Paint p) {
			if (p.getColor() == Color.RED)
				puntosRojos.add(new float[] {x, y});
		}
		@Override public void drawText(String texto, float x, float y, Paint p) {
			textos.add(texto);
		}
	}

	@Before
	public void abrir() {
		abrir("x^2-2");
	}

	/**
	 * Uses the intent the equation screen actually starts, so the function reaches PantallaGrafica
	 * exactly as typed.
	 */
	private void abrir(String funcion) {
		PantallaIntroducirEcuacion ecuacion = Recorrido.ecuacion(funcion);
		ecuacion.findViewById(R.id.button1).performClick();
		controlador = Robolectric.buildActivity(PantallaGrafica.class, shadowOf(ecuacion).getNextStartedActivity()).setup();
		fondo = representacion();
	}

	private Representacion representacion() {
		RelativeLayout capa = (RelativeLayout) controlador.get().findViewById(R.id.LinearLayout1);
		// Takes the last child of the layout, which relies on the graph view being added after the
		// other children.
		return (Representacion) capa.getChildAt(capa.getChildCount() - 1);
	}

	@Test
	public void drawsAxesGridLabelsAndTheCurve() {
		// The default window [-3, 3] spread over 600 px gives 600 / 6 = 100 px per unit, which
		// getintervalo reports once drawn. The first line is the x axis at mid-height, y = 200.
		assertEquals(-3, fondo.geta(), 0);
		assertEquals(3, fondo.getb(), 0);
		Lienzo lienzo = new Lienzo();
		fondo.draw(lienzo);
		assertEquals(100, fondo.getintervalo(), 1e-9);
		assertArrayEquals(new float[] {0, 200, 600, 200}, lienzo.lineas.get(0), 0);
		assertTrue(lienzo.lineas.size() > 6);
		assertTrue(lienzo.textos.containsAll(List.of("-3", "0", "2", "-1")));
		assertEquals("f(x) = x^2-2", lienzo.textos.get(lienzo.textos.size() - 1));
		// The curve passes through (0, -2): column 300, 2 units of 100 px below the axis.
		boolean pasa = false;
		for (float[] punto : lienzo.puntosRojos)
			pasa |= Math.abs(punto[0] - 300) <= 1 && Math.abs(punto[1] - 400) <= 2;
		assertTrue(pasa);
	}

	@Test
	public void jumpsAreDrawnAndTheDrawingEnds() throws InterruptedException {
		for (String funcion : new String[] {"floor(x)", "10*floor(x)"}) {
			abrir(funcion);
			Lienzo lienzo = new Lienzo();
			// Drawing runs on a daemon thread joined for at most 20 s. A drawing that never ends
			// therefore fails the isAlive check instead of hanging the run.
			Thread dibujo = new Thread(() -> fondo.onDraw(lienzo));
			dibujo.setDaemon(true);
			dibujo.start();
			dibujo.join(20000);
			assertFalse(funcion, dibujo.isAlive());
			assertTrue(funcion, lienzo.textos.contains("f(x) = " + funcion));
			// At the jump at x = 0 (column 300) the right side lies on the axis; the left side, -1
			// below it, is on screen only for floor(x).
			boolean derecha = false, izquierda = false;
			for (float[] punto : lienzo.puntosRojos) {
				// At 100 px per unit, -1 lies at y = 200 + 100 = 300. For 10*floor(x), -10 would
				// be at 200 + 1000 = 1200, past the 400-px height.
				derecha |= punto[0] >= 300 && punto[0] <= 310 && punto[1] == 200;
				izquierda |= punto[0] >= 290 && punto[0] < 300 && punto[1] == 300;
			}
			assertTrue(funcion, derecha);
			assertEquals(funcion, funcion.equals("floor(x)"), izquierda);
		}
	}

	@Test
	public void aHorizontalSwipePansTheWindow() {
		// Drawing first gives the view its 100 px per unit scale, which turns drag distances into
		// units.
		fondo.draw(new Lienzo());
		PantallaGrafica pantalla = controlador.get();
		// Dragging from 300 to 150 is 150 px, or 1.5 units, which moves the window to [-1.5, 4.5].
		// The next move to 350 is 200 px back, or 2 units, giving a = -3.5.
		pantalla.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		pantalla.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 100, 0));
		assertEquals(-1.5, fondo.geta(), 1e-9);
		assertEquals(4.5, fondo.getb(), 1e-9);
		pantalla.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 350, 100, 0));
		assertEquals(-3.5, fondo.geta(), 1e-9);
	}

	private void punto(String texto) {
		// A PopupMenu's menu lets onCreateOptionsMenu be called directly. Item 0 opens the point
		// dialog, whose view is the EditText for the number.
		Menu menu = new PopupMenu(controlador.get(), fondo).getMenu();
		controlador.get().onCreateOptionsMenu(menu);
		controlador.get().onOptionsItemSelected(menu.getItem(0));
		android.app.AlertDialog dialogo = Recorrido.dialogo();
		((EditText) shadowOf(dialogo).getView()).setText(texto);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theMenuMovesTheWindowToAWholePoint() {
		// Point 5 gives [2, 8], 3 units on each side, so the width stays 6. A non-integer text is
		// refused and the window does not move.
		punto("5");
		assertEquals(2, fondo.geta(), 0);
		assertEquals(8, fondo.getb(), 0);
		punto("x");
		assertEquals("Introduzca un número entero.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, fondo.geta(), 0);
	}

	@Test
	public void rotationKeepsTheWindow() {
		punto("-4");
		// recreate destroys and rebuilds the activity as a rotation does. The new Representacion
		// must keep point -4's window, [-7, -1], and the same equation.
		controlador.recreate();
		Representacion nuevo = representacion();
		assertNotSame(fondo, nuevo);
		assertEquals(-7, nuevo.geta(), 0);
		assertEquals(-1, nuevo.getb(), 0);
		assertEquals("x^2-2", nuevo.getecuacion());
	}
}
