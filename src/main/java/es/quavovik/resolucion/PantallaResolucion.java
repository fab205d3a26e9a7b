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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.quavovik.ajustes.Ajustes;
import es.quavovik.interfazgrafica.Glosario;
import es.quavovik.interfazgrafica.R;
import es.quavovik.interfazgrafica.Tutoriales;

import expr.Expr;
import expr.Parser;
import expr.SyntaxException;
import expr.Variable;

public class PantallaResolucion extends Activity implements View.OnClickListener {
	
	Metodo M = null;
	int metodo;
	double ainicial, binicial, x0inicial, x1inicial;
	TextView titulo, solucion;
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resolucion);
		
		// Cargamos el anuncio
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		findViewById(R.id.button5).setOnClickListener(this);
		
		int paso = 1;
		// Only "paso" survives recreation. The steps are replayed from the initial data below to
		// rebuild the same screen.
		if (savedInstanceState != null) paso = savedInstanceState.getInt("paso");
		
		// Control de la velocidad de cálculo (paso a paso o solo solución)
		int pasoapaso = Ajustes.getvelocidad();
		
		// Identificamos el TextView con el control "titulo"
		// (Indica el número de paso actual o el mensaje "solo solución")
		titulo = (TextView) findViewById(R.id.textView1);
		// Comprobamos el control de la velocidad
		// Si queremos pasar por alto los resultados de todos los pasos, mostramos solo el final
		if (pasoapaso == 0) titulo.setText(getString(R.string.paso)+" "+paso+":");
		else if (pasoapaso == 1) titulo.setText(getString(R.string.solosolucion));
		
		// Identificamos el TextView con el control "solucion"
		// (Muestra la iteración, error, ... o el resultado final de un método)
		solucion = (TextView) findViewById(R.id.textView2);
		
		// Recogemos los datos enviados...
		Bundle informacion = this.getIntent().getExtras();
		if (informacion != null) {
			metodo = informacion.getInt("metodo");
			double error = informacion.getDouble("error");
			
			// Recogemos la ecuación y procesamos la expresión algebraica
			String ecuacion = informacion.getString("ecuacion");
			Parser parser = new Parser();
			// Only "x" is allowed as a variable. The same Variable object goes to the method,
			// which sets its value at each evaluation.
			Variable x = Variable.make("x");
			parser.allow(x);
			Expr expresion = null;
			try {
				expresion = parser.parseString(ecuacion);
			} catch (SyntaxException e) {
				Toast.makeText( getApplicationContext(), e.explain(), Toast.LENGTH_LONG).show();
			}
			
			if (metodo == 0) { // Método de Bisección
				// Recogemos los extremos del intervalo
				double a = informacion.getDouble("a");
				// The starting values are kept so the "<<" button can reset the method to its
				// initial state.
				ainicial = a;
				double b = informacion.getDouble("b");
				binicial = b;
				// The expression reads the shared Variable x, so x must hold "a" before value()
				// gives f(a).
				x.setValue(a);
				double valora = expresion.value();
				
				// Creamos el objeto Biseccion con los datos del problema
				M = new Biseccion(a, b, error, ecuacion, valora, x, expresion);
				// The target step is set before replaying, so the text produced matches that step.
				M.setpaso(paso);
				
				String cadena = "";
				if (pasoapaso == 0) { // Paso a paso
					// Hacemos tantos pasos como indique la variable "paso"
					for (int i = 1; i <= paso; i++) {
						// Ejecutamos un paso y obtenemos un String que muestra en pantalla los resultados obtenidos
						cadena = M.EjecutarPaso();
					}
				} // Solo solución: ejecutamos una única llamada
				else cadena = M.EjecutarPaso();
				
				// Mostramos en pantalla los resultados
				solucion.setText(cadena);
				
			} else {
				if (metodo == 1) { // Método de Punto Fijo
					double x0 = informacion.getDouble("x0");
					x0inicial = x0; // Guardamos el valor de x0 inicial
					
					// Creamos el objeto Fijo con los datos del problema
					M = new Fijo(x0, error, ecuacion, x, expresion);
				} else if (metodo == 2) { // Método de Newton
					// Recogemos el punto inicial "x0" y la derivada introducida por el usuario
					double x0 = informacion.getDouble("x0");
					x0inicial = x0; // Guardamos el valor de x0 inicial
					String derivada = informacion.getString("derivada");
					Expr expresionderivada = null;
					try {
						expresionderivada = parser.parseString(derivada);
					} catch (SyntaxException e) {
						Toast.makeText( getApplicationContext(), e.explain(), Toast.LENGTH_LONG).show();
						// Sin f'(x) no se puede aplicar Newton: cerramos la actividad
						finish();
						return;
					}
					
					// Creamos el objeto Newton con los datos del problema
					M = new Newton(x0, error, ecuacion, derivada, x, expresion, expresionderivada);
				} else if (metodo == 3) { // Método de la Secante
					double x0 = informacion.getDouble("x0");
					x0inicial = x0; // Guardamos el valor de x0 inicial
					double x1 = informacion.getDouble("x1");
					x1inicial = x1; // Guardamos el valor de x1 inicial
					
					// Creamos el objeto Secante con los datos del problema
					M = new Secante(x0, x1, error, ecuacion, x, expresion);
				}
				
				String cadena = "";
				if (pasoapaso == 0) { // Paso a paso
					M.setpaso(paso);
					for (int i = 1; i <= paso; i++) {
						// Ejecutamos un paso y obtenemos un String que muestra en pantalla los resultados obtenidos
						cadena = M.EjecutarPaso();
						
						// In step-by-step mode, raise the cap every 100 replayed steps so a
						// restored paso above 100 is not cut off by the initial cap.
						if (i % 100 == 0) M.setNUM_ITERACIONES(M.getNUM_ITERACIONES() + 100);
					}
				} else { // Solo Solución
					// Hacemos como mucho 100 iteraciones antes de que "titulo" muestre los resultados finales de una iteración
					// (Tras cada conjunto de 100 iteraciones, debe actualizar el valor de "titulo" mostrando las iteraciones realizadas)
					M.setpaso(1);
					M.setNUM_ITERACIONES(100);
					// Round the batch count up to whole batches of 100 iterations. For example,
					// paso = 250 gives div = 2 and resto = 2.49, so three batches run; paso = 200
					// gives resto = 1.99, so two run.
					int div = paso / 100;
					if (div >= 1) {
						double resto = (double)(paso - 1) / 100;
						if (resto > div) div++; // Redondear al alza el resultado
						
						// Repetimos la ejecución por cada conjunto de 100 iteraciones
						for (paso = 1; paso <= div; paso++) {
							// Ejecutamos un paso y obtenemos un String que muestra en pantalla los resultados obtenidos
							cadena = M.EjecutarPaso();
							
							// acabado 0 means the calculation can continue; 1 and 2 are both
							// terminal states, so no further batch is run.
							if (M.getacabado() == 2 || M.getacabado() == 1) break; // El programa ha llegado a un final imposible o ha acabado el cálculo de la solución
							// Incrementamos el paso (paso = 101) y el número de iteraciones válidas a realizar (NUM_ITERACIONES = 200)
							M.setpaso(M.getpaso() + 1);
							M.setNUM_ITERACIONES(M.getNUM_ITERACIONES() + 100);
						}
					} else {
						// Ejecutamos un paso y obtenemos un String que muestra en pantalla los resultados obtenidos
						cadena = M.EjecutarPaso();
					}
					
					System.out.println("pasos: "+(paso - 1));
					System.out.println("pasos guardados: "+M.getpaso());
				}
				solucion.setText(cadena);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menuayuda, menu);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.item15:
				// A VIEW intent with the tutorial URI hands the link to whatever app handles it.
				Intent actividadbiseccion = new Intent(Intent.ACTION_VIEW, Uri.parse(Tutoriales.getbiseccion()));
				startActivity(actividadbiseccion);
				return true;
			case R.id.item16:
				Intent actividadfijo = new Intent(Intent.ACTION_VIEW, Uri.parse(Tutoriales.getfijo()));
				startActivity(actividadfijo);
				return true;
			case R.id.item17:
				Intent actividadnewton = new Intent(Intent.ACTION_VIEW, Uri.parse(Tutoriales.getnewton()));
				startActivity(actividadnewton);
		        return true;
			case R.id.item18:
				Intent actividadsecante = new Intent(Intent.ACTION_VIEW, Uri.parse(Tutoriales.getsecante()));
				startActivity(actividadsecante);
				return true;
			case R.id.item20:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.glosario);
				builder.setMessage(Glosario.getglosario());
				builder.setPositiveButton(R.string.aceptar, null);
				builder.create();
				builder.show();
				return true;
			default:
				// Returning false lets unhandled menu items fall through to default handling.
				return false;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.button1: // Boton <<
				// Restart is only allowed in step-by-step mode once past step 1. The initial
				// values, the cap of 100 and acabado = 0 are restored before running step 1 again.
				if (Ajustes.getvelocidad() == 0 && M.getpaso() > 1) { // Modo paso a paso
					// Reiniciamos la resolución del método
					M.setpaso(1); titulo.setText(getString(R.string.paso)+" 1:");
					switch (metodo) {
						case 0:
							M.seta(ainicial); M.setb(binicial);
							break;
						case 1: case 2:
							M.setx0(x0inicial); M.setNUM_ITERACIONES(100);
							break;
						case 3:
							M.setx0(x0inicial); M.setx1(x1inicial); M.setNUM_ITERACIONES(100);
							break;
					}
					M.setacabado(0);
					
					String cadena = M.EjecutarPaso();	
					solucion.setText(cadena);
				} else if (Ajustes.getvelocidad() == 1) Toast.makeText( getApplicationContext(), getString(R.string.anteriorsolucion), Toast.LENGTH_SHORT).show();
				else Toast.makeText( getApplicationContext(), getString(R.string.anteriornoexiste), Toast.LENGTH_SHORT).show();
				break;
			case R.id.button2: // Boton >
			if (Ajustes.getvelocidad() == 0) { // Modo paso a paso
					
					// Advance only while no solution has been reached and the method has not
					// ended.
					if (Math.abs(M.getvalor()) >= M.geterror() && M.getacabado() == 0) { // Solución no encontrada
						// Incremento de la variable "paso" (Cambiando titulo y "paso" en el objeto que resuelve el método)
						M.setpaso(M.getpaso() + 1);
						// Bisección (metodo 0) is left out because its loops here never check
						// NUM_ITERACIONES.
						if (M.getpaso() % 100 == 0 && metodo != 0) M.setNUM_ITERACIONES(M.getNUM_ITERACIONES() + 100);
						titulo.setText(getString(R.string.paso)+" "+M.getpaso()+":");
						
						String cadena = M.EjecutarPaso();						
						solucion.setText(cadena);
					} else if (M.getacabado() == 1) Toast.makeText( getApplicationContext(), getString(R.string.imposible), Toast.LENGTH_SHORT).show();
					else if (M.getacabado() == 2) {
						if (metodo == 0) Toast.makeText( getApplicationContext(), getString(R.string.imposiblebiseccion), Toast.LENGTH_SHORT).show();
						else if (metodo == 3) Toast.makeText( getApplicationContext(), getString(R.string.imposiblefijonewtonsecante)+(M.getpaso() + 1)+"!", Toast.LENGTH_SHORT).show();
						else Toast.makeText( getApplicationContext(), getString(R.string.imposiblefijonewtonsecante)+M.getpaso()+"!", Toast.LENGTH_SHORT).show();
					} else Toast.makeText( getApplicationContext(), getString(R.string.solucioncalculada), Toast.LENGTH_SHORT).show();
					
				} else Toast.makeText( getApplicationContext(), getString(R.string.anteriorsolucion), Toast.LENGTH_SHORT).show();
				break;
			case R.id.button3: // Boton Valores Iniciales
				
				// Abrimos la actividad "PantallaValoresIniciales"
				Intent actividadmetodo = new Intent(PantallaResolucion.this, PantallaValoresIniciales.class);
				// Enviamos la información necesaria
				actividadmetodo.putExtra( "ecuacion", M.getecuacion());
				// Only the equation and the method are sent back, so the initial values are
				// entered again. finish() keeps this screen off the back stack.
				actividadmetodo.putExtra( "metodo", metodo);
				startActivity(actividadmetodo);
				
				// Cerramos la actividad actual
				finish();
				
				break;
			case R.id.button4: // Boton Nuevo Cálculo
				
				// Cerramos la actividad actual
				finish();
				
				break;
			case R.id.button5: // Boton Solución
				
				// A solution counts as found when |f| is below the tolerance and the method ended
				// normally.
				if (Math.abs(M.getvalor()) < M.geterror() && M.getacabado() == 0) { // Solución encontrada
					Toast.makeText( getApplicationContext(), getString(R.string.solucioncalculada), Toast.LENGTH_SHORT).show();
					
				} else if (M.getacabado() == 1) Toast.makeText( getApplicationContext(), getString(R.string.imposible), Toast.LENGTH_SHORT).show();
				else if (M.getacabado() == 2) {
					if (metodo == 0) Toast.makeText( getApplicationContext(), getString(R.string.imposiblebiseccion), Toast.LENGTH_SHORT).show();
					else if (Ajustes.getvelocidad() == 0) {
						if (metodo == 3) Toast.makeText( getApplicationContext(), getString(R.string.imposiblefijonewtonsecante)+(M.getpaso() + 1)+"!", Toast.LENGTH_SHORT).show();
						else Toast.makeText( getApplicationContext(), getString(R.string.imposiblefijonewtonsecante)+M.getpaso()+"!", Toast.LENGTH_SHORT).show();
					} else {
						if (metodo == 3) Toast.makeText( getApplicationContext(), getString(R.string.imposiblefijonewtonsecante)+M.getpaso()+"!", Toast.LENGTH_SHORT).show();
						else Toast.makeText( getApplicationContext(), getString(R.string.imposiblefijonewtonsecante)+(M.getpaso() - 1)+"!", Toast.LENGTH_SHORT).show();
					}
					
				} else { // Resolver el método y mostrar el resultado
					
					// Ejecutar el método
					String cadena = "";
					
					if (metodo == 0) { // Método de bisección
						// This bisection loop has no iteration cap. It ends only when |valor|
						// drops below the error, acabado becomes 1 or 2, or the value reaches
						// Double.MAX_VALUE.
						while (Math.abs(M.getvalor()) >= M.geterror()) {
							
							// Incremento de la variable "paso" (Cambiando titulo y "paso" en el objeto "Biseccion")
							M.setpaso(M.getpaso() + 1);
							titulo.setText(getString(R.string.paso)+" "+M.getpaso()+":");
								
							// Ejecutamos un paso y obtenemos un String que muestra en pantalla los resultados obtenidos
							cadena = M.EjecutarPaso();
							
							// Double.MAX_VALUE is treated as overflow. Marking acabado = 1 makes
							// later presses show the "imposible" message instead of resuming.
							if (M.getacabado() == 1 || Math.abs(M.getvalor()) == Double.MAX_VALUE) {
								M.setacabado(1); // El cálculo no puede continuar (valor desbordado)
								break;
							}
							
							if (M.getacabado() == 2) break; // El programa ha llegado a un final imposible
						}
					} else { // Métodos iterativos (Punto Fijo, Newton, Secante)
						if (Ajustes.getvelocidad() == 1) { // Solo Solución
							
							// Si el valor de la variable "paso" es múltiplo de 100
							if (M.getpaso() % 100 == 0) {
								// Hacemos 100 iteraciones antes de que "titulo" muestre los resultados finales de una iteración
								// (Tras cada conjunto de 100 iteraciones, debe actualizar el valor de "titulo" mostrando las iteraciones realizadas)
								M.setNUM_ITERACIONES(M.getNUM_ITERACIONES() + 100);
								
								// Incrementamos el paso (paso = 101) y el número de iteraciones válidas a realizar (NUM_ITERACIONES = 200)
								M.setpaso(M.getpaso() + 1);
							}
						}
						
						// For Punto Fijo, Newton and Secante the loop is bounded by
						// NUM_ITERACIONES, so one press runs at most up to the current cap.
						while (Math.abs(M.getvalor()) >= M.geterror() && M.getpaso() < M.getNUM_ITERACIONES()) {
							// Incremento de la variable "paso"
							if (Ajustes.getvelocidad() == 0) { // Paso a paso
								M.setpaso(M.getpaso() + 1);
								titulo.setText(getString(R.string.paso)+" "+M.getpaso()+":");
							}
							
							// Ejecutamos un paso y obtenemos un String que muestra en pantalla los resultados obtenidos
							cadena = M.EjecutarPaso();
							
							if (M.getacabado() == 1 || M.getacabado() == 2) break; // El programa ha llegado a un final imposible o ha acabado el cálculo de la solución
						}
						
						if (Ajustes.getvelocidad() == 0) { // Paso a paso
							// In step-by-step mode, the cap is raised once paso lands on a
							// multiple of 100, so the next press can continue.
							if (M.getpaso() % 100 == 0) {
								// Hacemos 100 iteraciones antes de que "titulo" muestre los resultados finales de una iteración
								// (Tras cada conjunto de 100 iteraciones, debe actualizar el valor de "titulo" mostrando las iteraciones realizadas)
								M.setNUM_ITERACIONES(M.getNUM_ITERACIONES() + 100);
							}
						}
					}
					
					// Mostramos en pantalla los resultados
					solucion.setText(cadena);					
				}
				break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only the step counter is saved; onCreate rebuilds the method object by re-running that
		// many steps.
		savedInstanceState.putInt("paso", M.getpaso());
	}
	
	@Override
	public void onDestroy() {
		// Destruimos el anuncio
		adView.destroy();
		
		super.onDestroy();
	}
}
