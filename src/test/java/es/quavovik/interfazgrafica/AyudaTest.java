/*
 * Checks that help works the same on the equation, initial-values and resolution screens. The
 * glossary item must open a dialog whose text equals Glosario's, and each of the four tutorial
 * items must start a view intent for its link. Recorrido walks x^2-2 with bisection on [0, 2], a
 * path valid through all three screens.
 */
package es.quavovik.interfazgrafica;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The glossary and the tutorial links, on the equation, initial-values and resolution screens. */
@RunWith(RobolectricTestRunner.class)
public class AyudaTest {

	private Activity[] pantallas() {
		return new Activity[] {Recorrido.ecuacion("x^2-2"), Recorrido.valores("x^2-2", 0),
				Recorrido.resolucion("x^2-2", 0, "0", "2", "0.001")};
	}

	@Test
	public void glossaryShowsTheFourDefinitions() {
		for (Activity pantalla : pantallas()) {
			shadowOf(pantalla).clickMenuItem(R.id.item20);
			String glosario = Recorrido.mensaje(Recorrido.dialogo());
			assertEquals(Glosario.getglosario(), glosario);
			for (String termino : new String[] {"Teorema de Bolzano:", "Continua:", "Convergente:", "Límite:"})
				assertTrue(glosario.contains(termino));
			// No piece of the concatenated glossary may show up as the literal text null.
			assertFalse(glosario.contains("null"));
		}
	}

	@Test
	public void tutorialsOpenEachMethodsLink() {
		int[] items = {R.id.item15, R.id.item16, R.id.item17, R.id.item18};
		String[] enlaces = {"M%C3%A9todo_de_bisecci%C3%B3n", "M%C3%A9todo_del_punto_fijo",
				"M%C3%A9todo_de_Newton", "M%C3%A9todo_de_la_secante"};
		for (Activity pantalla : pantallas())
			for (int i = 0; i < items.length; i++) {
				shadowOf(pantalla).clickMenuItem(items[i]);
				// getNextStartedActivity consumes the intent, so each item's check sees only the
				// start caused by its own click.
				Intent intent = shadowOf(pantalla).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertEquals("https://es.wikipedia.org/wiki/" + enlaces[i], intent.getDataString());
			}
	}
}
