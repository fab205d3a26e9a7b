package es.quavovik.representacionfunciones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.quavovik.ajustes.Ajustes;
import es.quavovik.interfazgrafica.R;

/**
 * Shows the curve for the "ecuacion" intent extra in a Representacion whose x window [a, b] is six
 * units wide. Horizontal swipes pan the window.
 */
public class PantallaGrafica extends Activity {
	
	private Representacion fondo;
	private AdView adView;
	int x1, x3, y1, y3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.graficafuncion);
		
		//Mostrar AD
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Creamos el objeto para la funcion y las modificaciones
		fondo = new Representacion(this);
		// Comprobamos si se ha producido la rotacion
		if (savedInstanceState != null) {
			// se ha rotado el dispositivo
			fondo.seta(savedInstanceState.getDouble("a"));
			// After rotation, restore the panned window. The "a" and "b" keys must match those
			// written in onSaveInstanceState.
			fondo.setb(savedInstanceState.getDouble("b"));
		} else {
			// no se ha rotado el dispositivo
			// obtenemos el valor del punto de representación
			int puntoinicial = Ajustes.getpunto();
			// A fresh start centres the window on the configured point: point 2 gives a = -1 and b
			// = 5.
			fondo.seta(puntoinicial-3);
			fondo.setb(puntoinicial+3);
		}
		// obtenemos la ecuacion introducida
		Bundle informacion = this.getIntent().getExtras();
		// Without extras, the view keeps its default equation.
		if(informacion != null)
			fondo.setecuacion(informacion.getString("ecuacion"));
		
		RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.LinearLayout1);
		linearLayout.addView(fondo);
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater mf = getMenuInflater();
		mf.inflate(R.menu.menugrafica, menu);
		return true;
	}

	/**
	 * Every menu item opens the same point dialog, because the item is never inspected.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		// Creamos cuadro para pedir el punto.
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setIcon(android.R.drawable.ic_input_add);
		dialogo.setTitle(R.string.puntorepresentacion);
		final EditText texto = new EditText(this);
		texto.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		dialogo.setView(texto);
		dialogo.setPositiveButton(R.string.aceptar,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cambiamos los valores de a y b según el punto introducido, y redibujamos.
						int punto;
						try {
							// Empty, non-numeric or out-of-int-range input throws and leaves the
							// window unchanged. Only the toast is shown.
							punto = Integer.parseInt(texto.getText().toString());
							fondo.seta(punto-3);
							fondo.setb(punto+3);
							fondo.invalidate();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), getString(R.string.introducirpuntografica), Toast.LENGTH_SHORT).show();
						}
					}
				});
		dialogo.setNegativeButton(R.string.cancelar, null);
		dialogo.show();
		return true;
	}

	public boolean onTouchEvent(MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = (int) me.getX();
			y1 = (int) me.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			x3 = (int) me.getX();
			y3 = (int) me.getY();
			// A finger moving left shifts the window toward larger x. Pixels divided by
			// pixels-per-unit give units: 50 px at intervalo 100 is 0.5. intervalo is only updated
			// by onDraw, so it reflects the last drawn frame.
			if (x1 > x3) { //ir hacia la derecha
				//Calculamos el valor desplazado, dividiendo la distancia tocada entre el intervalo ocupado de un numero
				double movido=(x1-x3)/fondo.getintervalo();
				// Moving the anchor to the current point makes each MOVE apply only its own delta,
				// not the total since DOWN.
				x1=x3; //para desplazamiento continuo
				y1=y3;
				fondo.seta(fondo.geta()+movido);
				fondo.setb(fondo.getb()+movido);
				fondo.invalidate();
			}else{
				if(x3>x1){ //ir hacia la izquierda
					//Calculamos el valor desplazado, dividiendo la distancia tocada entre el intervalo ocupado de un numero
					double movido=(x3-x1)/fondo.getintervalo();
					x1=x3; //para desplazamiento continuo
					y1=y3;
					fondo.seta(fondo.geta()-movido);
					fondo.setb(fondo.getb()-movido);
					fondo.invalidate();
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Only the window is saved. The equation comes back from the intent extras.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// guardamos datos del estado de la aplicación
		outState.putDouble("a", fondo.geta());
		outState.putDouble("b", fondo.getb());
	}
	
	@Override
	public void onDestroy(){
		adView.destroy();
		super.onDestroy();
	}
}
