/*
 * Collects the starting values for the root-finding method picked by the "metodo" extra, with one
 * layout for 0 (bisection), one shared by 1 and 2 (fixed point and Newton), and one for 3
 * (secant). onCreate reads the equation and method from the launching Intent and builds the
 * screen. onClick parses the fields and evaluates the equation at the entered points with the expr
 * parser. It then checks the values the chosen method needs and, on success, starts
 * PantallaResolucion with the matching extras and finishes itself. The options menu opens tutorial
 * links, shows the glossary, or puts pi or e into the focused field.
 */
package es.quavovik.resolucion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.quavovik.interfazgrafica.Glosario;
import es.quavovik.interfazgrafica.R;
import es.quavovik.interfazgrafica.Tutoriales;

import expr.Expr;
import expr.Parser;
import expr.Variable;

import org.lsmp.djep.djep.DJep;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

/**
 * Clase encargada de poder indicar los valores iniciales para calcular una ecuacion no lineal
 * 
 */
public class PantallaValoresIniciales extends Activity implements
		View.OnClickListener {
	private AdView adView;
	/**
	 * Method code from the extras; it selects both the layout in onCreate and the branch in
	 * onClick, and is forwarded unchanged to PantallaResolucion.
	 */
	int metodo;
	/**
	 * Text of f(x) from the launching screen; onClick parses it afresh on every press rather than
	 * once here.
	 */
	String ecuacion = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, which the switch below calls; Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle informacion = getIntent().getExtras();
		if (informacion != null) {
			ecuacion = informacion.getString("ecuacion");
			metodo = informacion.getInt("metodo");
			// Case 2 reuses the fixed-point layout and only relabels its heading to the Newton
			// title.
			switch (metodo) {
			case 0:
				setContentView(R.layout.metodobiseccion);
				break;
			case 1:
				setContentView(R.layout.metodofijoynewton);
				break;
			case 2:
				setContentView(R.layout.metodofijoynewton);
				// This local TextView shadows the int field only inside case 2; the field still
				// holds the method code used later by onClick.
				TextView metodo = (TextView) findViewById(R.id.textView1);
				metodo.setText(R.string.metodonewton);
				break;
			case 3:
				setContentView(R.layout.metodosecante);
				break;
			}
		}

		// Create the adView
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

		// Keeps the soft keyboard closed on entry even though editText1 takes focus just below.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The button is the only view routed to onClick, so pressing it is what triggers
		// validation and the move to the results screen.
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.editText1).requestFocus();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater interfazmenu = getMenuInflater();
		interfazmenu.inflate(R.menu.menuvaloresiniciales, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent actividad;
		Uri data;
		boolean devolver = false;

		// Items 15 to 18 and 20 are help actions and items 5 and 6 insert constants; any other id
		// leaves devolver false so the system can handle it.
		if (item.getItemId() == R.id.item15 || item.getItemId() == R.id.item16
				|| item.getItemId() == R.id.item17
				|| item.getItemId() == R.id.item18
				|| item.getItemId() == R.id.item20) {
			switch (item.getItemId()) {
			case R.id.item15:
				// Tutoriales supplies the address as a string; ACTION_VIEW lets the system choose
				// an app to open it.
				data = Uri.parse(Tutoriales.getbiseccion());
				actividad = new Intent(Intent.ACTION_VIEW, data);
				startActivity(actividad);
				devolver = true;
				break;
			case R.id.item16:
				data = Uri.parse(Tutoriales.getfijo());
				actividad = new Intent(Intent.ACTION_VIEW, data);
				startActivity(actividad);
				devolver = true;
				break;
			case R.id.item17:
				data = Uri.parse(Tutoriales.getnewton());
				actividad = new Intent(Intent.ACTION_VIEW, data);
				startActivity(actividad);
				devolver = true;
				break;
			case R.id.item18:
				data = Uri.parse(Tutoriales.getsecante());
				actividad = new Intent(Intent.ACTION_VIEW, data);
				startActivity(actividad);
				devolver = true;
				break;
			case R.id.item20:
				// Glossary dialog with a single button whose null listener just dismisses it.
				AlertDialog.Builder ventana = new AlertDialog.Builder(this);
				ventana.setIcon(android.R.drawable.ic_dialog_info);
				ventana.setTitle(R.string.glosario);
				ventana.setMessage(Glosario.getglosario());
				ventana.setPositiveButton(R.string.aceptar, null);
				ventana.create();
				ventana.show();
				devolver = true;
				break;
			}
		} else if (item.getItemId() == R.id.item5
				|| item.getItemId() == R.id.item6) {
			// Pi or e replaces the whole text of whichever of the three fields has focus. It is
			// not inserted at the cursor. The fixed-point/Newton layout has no editText3, and with
			// no field focused nothing changes.
			EditText introducirecuacion = null;
			if (findViewById(R.id.editText1).isFocused()) {
				introducirecuacion = (EditText) findViewById(R.id.editText1);
			} else if (findViewById(R.id.editText2).isFocused()) {
				introducirecuacion = (EditText) findViewById(R.id.editText2);
			} else if (findViewById(R.id.editText3) != null
					&& findViewById(R.id.editText3).isFocused()) {
				introducirecuacion = (EditText) findViewById(R.id.editText3);
			}
			String medio = null;
			switch (item.getItemId()) {
			case R.id.item5:
				medio = String.valueOf(Math.PI);
				break;
			case R.id.item6:
				medio = String.valueOf(Math.E);
				break;
			}
			if (introducirecuacion != null)
				introducirecuacion.setText(medio);
			// The constant items are reported as handled even when no field had focus and nothing
			// changed.
			devolver = true;
		}
		return devolver;
	}

	/**
	 * Indica que hacer cuando se pulsa el boton
	 * 
	 * @param v
	 *            Vista en la que se encuentra el boton
	 */
	@Override
	public void onClick(View v) {
		Intent actividadsolucion;
		double a, b, x0, x1, f, error;
		double valora, valorb, valorx0, valorx1;

		// The tolerance is read from editText2 in every layout, while editText1 and editText3
		// change meaning per method.
		EditText introducirerror = (EditText) findViewById(R.id.editText2);

		Parser parser = new Parser();
		Expr expresion = null;
		// One Variable x serves every branch: each evaluation sets its value first and then calls
		// value() on the parsed expression.
		Variable x = Variable.make("x");
		// Any failure inside, such as an empty or non-numeric field making Double.valueOf throw or
		// an equation parseString rejects, ends in the generic "campos" toast.
		try {
			switch (metodo) {
			case 0:
				EditText introducira = (EditText) findViewById(R.id.editText1);
				EditText introducirb = (EditText) findViewById(R.id.editText3);
				a = Double.valueOf(introducira.getText().toString());
				b = Double.valueOf(introducirb.getText().toString());
				error = Double.valueOf(introducirerror.getText().toString());

				// x is allowed before parsing so the equation may refer to it.
				parser.allow(x);
				expresion = parser.parseString(ecuacion);

				x.setValue(a);
				valora = expresion.value();
				x.setValue(b);
				valorb = expresion.value();

				// Checks run in a fixed order and only the first failure is shown: f(a) finite,
				// f(b) finite, a < b, opposite signs, then nonzero tolerance.
				if (Double.isNaN(valora) || Double.isInfinite(valora)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.biseccionerrora),
							Toast.LENGTH_SHORT).show();
				} else if (Double.isNaN(valorb) || Double.isInfinite(valorb)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.biseccionerrorb),
							Toast.LENGTH_SHORT).show();
				} else if (a >= b) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.amayorb), Toast.LENGTH_SHORT)
							.show();
				} else if (valora * valorb >= 0) {
					// Reached when the product is zero or positive, so a root exactly at an
					// endpoint is refused too; e.g. f(x)=x*x-2 with a=1, b=2 gives -1*2 = -2 and
					// passes.
					Toast.makeText(getApplicationContext(),
							getString(R.string.adistintosb), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Only a tolerance of exactly zero is refused here.
					if (error == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.error), Toast.LENGTH_SHORT)
								.show();
					} else {
						actividadsolucion = new Intent(this,
								PantallaResolucion.class);
						actividadsolucion.putExtra("metodo", 0);
						actividadsolucion.putExtra("a", a);
						actividadsolucion.putExtra("b", b);
						actividadsolucion.putExtra("error", error);
						actividadsolucion.putExtra("ecuacion", ecuacion);
						startActivity(actividadsolucion);
						// finish() takes this screen off the back stack, so Back from the results
						// does not return to it.
						finish();
					}
				}
				break;
			// Fixed point and Newton share the x0 and tolerance checks; Newton additionally needs
			// a usable derivative at x0.
			case 1:
			case 2:
				EditText introducirx0 = (EditText) findViewById(R.id.editText1);
				x0 = Double.valueOf(introducirx0.getText().toString());
				error = Double.valueOf(introducirerror.getText().toString());

				parser.allow(x);
				expresion = parser.parseString(ecuacion);

				x.setValue(x0);
				f = expresion.value();

				if (Double.isNaN(f) || Double.isInfinite(f)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.fijonewtonerrorx0),
							Toast.LENGTH_SHORT).show();
				} else {
					if (error == 0) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.error), Toast.LENGTH_SHORT)
								.show();
					} else {
						if (metodo == 2) {
							String derivada;

							// DJep is set up separately from the expr parser: x is declared, other
							// names are allowed undeclared, and implicit multiplication lets input
							// like 2x parse.
							DJep j = new DJep();
							j.addVariable("x", null);
							j.addStandardConstants();
							j.addStandardFunctions();
							j.addComplex();
							j.setAllowUndeclared(true);
							j.setAllowAssignment(true);
							j.setImplicitMul(true);
							j.addStandardDiffRules();

							try {
								Node node = j.parse(ecuacion);
								// The equation is differentiated with respect to x and simplified;
								// the simplified text goes to the next screen as "derivada" and
								// the same tree is evaluated at x0.
								Node diff = j.differentiate(node, "x");
								Node simp = j.simplify(diff);
								derivada = j.toString(simp);
								j.setVarValue("x", x0);
								Object derivadax0 = j.evaluate(simp);
								String derivada2 = derivadax0.toString();
								// The result passes through its text form; if that text is not a
								// plain number, Double.valueOf throws and the outer catch shows
								// the generic toast.
								f = Double.valueOf(derivada2);
								if (Double.isNaN(f) || Double.isInfinite(f)) {
									Toast.makeText(getApplicationContext(),
											getString(R.string.newtonerror2),
											Toast.LENGTH_SHORT).show();
								} else {
									// Newton divides by f'(x0), so a zero slope is refused; e.g.
									// f(x)=x*x-2 at x0=0 gives a derivative of 0.
									if (f == 0) {
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.newtonerror1),
												Toast.LENGTH_SHORT).show();
									} else {
										actividadsolucion = new Intent(this,
												PantallaResolucion.class);
										actividadsolucion.putExtra("metodo",
												metodo);
										actividadsolucion.putExtra("x0", x0);
										actividadsolucion.putExtra("error",
												error);
										actividadsolucion.putExtra("ecuacion",
												ecuacion);
										actividadsolucion.putExtra("derivada",
												derivada);
										startActivity(actividadsolucion);
										finish();
									}
								}

							} catch (ParseException e) {
								// Only DJep parse or differentiation errors land here, shown with
								// the library message appended; other exceptions reach the outer
								// catch.
								e.printStackTrace();
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.newtonderivada)
												+ e.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							actividadsolucion = new Intent(this,
									PantallaResolucion.class);
							actividadsolucion.putExtra("metodo", metodo);
							actividadsolucion.putExtra("x0", x0);
							actividadsolucion.putExtra("error", error);
							actividadsolucion.putExtra("ecuacion", ecuacion);
							startActivity(actividadsolucion);
							finish();
						}
					}
				}
				break;
			// Unlike bisection, the order x0 < x1 is checked before the function values.
			case 3:
				EditText introducirx0secante = (EditText) findViewById(R.id.editText1);
				EditText introducirx1 = (EditText) findViewById(R.id.editText3);

				x0 = Double.valueOf(introducirx0secante.getText().toString());
				x1 = Double.valueOf(introducirx1.getText().toString());
				error = Double.valueOf(introducirerror.getText().toString());

				parser.allow(x);
				expresion = parser.parseString(ecuacion);

				x.setValue(x0);
				valorx0 = expresion.value();
				x.setValue(x1);
				valorx1 = expresion.value();

				if (x0 >= x1) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.x0mayorx1), Toast.LENGTH_SHORT)
							.show();
				} else {
					if (Double.isNaN(valorx0) || Double.isInfinite(valorx0)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.secanteerrorx0),
								Toast.LENGTH_SHORT).show();
					} else if (Double.isNaN(valorx1) || Double.isInfinite(valorx1)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.secanteerrorx1),
								Toast.LENGTH_SHORT).show();
					} else if (valorx0 == valorx1) {
						// Equal values would make the secant step divide by zero; e.g. f(x)=x*x
						// with x0=-1, x1=1 gives 1 at both points.
						Toast.makeText(getApplicationContext(),
								getString(R.string.secanteerrorx0x1),
								Toast.LENGTH_SHORT).show();
					} else {
						if (error == 0) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.error),
									Toast.LENGTH_SHORT).show();
						} else {
							actividadsolucion = new Intent(this,
									PantallaResolucion.class);
							actividadsolucion.putExtra("metodo", 3);
							actividadsolucion.putExtra("x0", x0);
							actividadsolucion.putExtra("x1", x1);
							actividadsolucion.putExtra("error", error);
							actividadsolucion.putExtra("ecuacion", ecuacion);
							startActivity(actividadsolucion);
							finish();
						}
					}
				}
				break;
			}
		} catch (Exception e) {
			// Shared message for every unparsable field or equation in any method.
			Toast.makeText(getApplicationContext(),
					getString(R.string.campos), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		// The ad view is released before the activity's own teardown.
		adView.destroy();
		super.onDestroy();
	}
}
