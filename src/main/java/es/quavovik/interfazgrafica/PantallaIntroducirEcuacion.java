package es.quavovik.interfazgrafica;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.quavovik.ajustes.Ajustes;
import es.quavovik.representacionfunciones.PantallaGrafica;
import es.quavovik.resolucion.PantallaValoresIniciales;

import expr.Parser;
import expr.SyntaxException;
import expr.Variable;

public class PantallaIntroducirEcuacion extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/** Publicidad Google Ads. */
	private AdView adView;
	/** 
	 * Inicia todos los componentes de la actividad.
	 * <p>
	 * Recibe la ecuación seleccionada en una actividad anterior y pre-carga la
	 * ecuación en el editText. Dispone de publicidad Google Ads. 
	 * <p>
	 * @see AdView
	 * @see EditText
	 * @see PantallaGrafica
	 * @see PantallaValoresIniciales
	 * @see ListView
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Like in PantallaInicial, this must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eleccion);
		adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		//Evita que el teclado se vea si la interfaz cambia.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//Recibe el nombre de la ecuacion almacenada
		Bundle informacion = getIntent().getExtras();
		// The extras are absent when this screen is opened from PantallaInicial, which adds none,
		// so the text field is left as it is.
		if (informacion!=null){
			String ecuacion = informacion.getString("ecuacion");
			EditText texto=(EditText)findViewById(R.id.editText1);
			texto.setText(ecuacion);
		}
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		// Lista con las operaciones a mostrar en la interfaz
		String[] lista={getString(R.string.biseccion), getString(R.string.fijo), getString(R.string.newton),
		getString(R.string.secante)};
		ListView Opciones=(ListView)findViewById(R.id.listView1);
		ArrayAdapter<String> adaptador=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,
		lista);
		Opciones.setAdapter(adaptador);
		Opciones.setOnItemClickListener(this);
	}
	/** 
	 * Carga el menú con la funciones y operadores aceptados por la aplicación.
	 * <p>
	 * Además, también carga las opciones de tutoriales, que abren el enlace de cada método,
	 * y de definiciones, que muestra el objeto Glosario con sus términos.
	 * <p>
	 * @return Las opciones de la barra de acción.
	 * @see Tutoriales
	 * @see Glosario
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menueleccion, menu);
		return true;
	}
	/**
	 * Según la opción seleccionada por el menú se inserta una función en la ecuación,
	 * se muestra el glosario o se abre un tutorial.
	 * <p>
	 * @return Verdadero tras llevar a cabo la operación. Falso en caso contrario.
	 * @see Glosario
	 * @see Tutoriales
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado;
		// These five items open the glossary or a tutorial. Every other item falls into the else
		// branch and inserts text at the cursor.
		if (item.getItemId()==R.id.item15|| item.getItemId()==R.id.item16|| item.getItemId()==R.id.item17||item.getItemId()==R.id.item18|| item.getItemId()==R.id.item20){
			switch (item.getItemId()){
			case R.id.item20:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.glosario);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setMessage(Glosario.getglosario());
				builder.setPositiveButton(R.string.aceptar,null);
				builder.create();
				builder.show();
				resultado=true;
				break;
			case R.id.item15: // Bisección.
				Intent actividadbiseccion=new Intent(Intent.ACTION_VIEW,Uri.parse(Tutoriales.getbiseccion()));
				startActivity(actividadbiseccion);
				resultado=true;
				break;
			case R.id.item16: // Iteración.
				Intent actividadfijo=new Intent(Intent.ACTION_VIEW,Uri.parse(Tutoriales.getfijo()));
				startActivity(actividadfijo);
				resultado=true;
				break;
			case R.id.item17: // Newton.
				Intent actividadnewton=new Intent(Intent.ACTION_VIEW,Uri.parse(Tutoriales.getnewton()));
				startActivity(actividadnewton);
				resultado=true;
				break;
			case R.id.item18: // Secante
				Intent actividadsecante=new Intent(Intent.ACTION_VIEW,Uri.parse(Tutoriales.getsecante()));
				startActivity(actividadsecante);
				resultado=true;
				break;
			default:
				resultado=false;
			}
		}
		else {
			// Lee la ecuación y la posición actual del cursor en la ecuacion
			EditText introducirecuacion = (EditText) findViewById(R.id.editText1);
			int posicion = introducirecuacion.getSelectionStart();
			String ecuacion=introducirecuacion.getText().toString();
			String parte1 = ecuacion.substring(0,posicion);
			String parte2 = ecuacion.substring(posicion);
			// An item with no case below inserts nothing, but the text is still rewritten and the
			// cursor restored.
			String parte3="";
			// Determina la función escogida por el usuario
			switch (item.getItemId()){
			case R.id.item2:
				parte3="sin(x)";
				break;
			case R.id.item3:
				parte3="cos(x)";
				break;
			case R.id.item9:
				parte3="tan(x)";
				break;
			case R.id.item14:
				parte3="sqrt(x)";
				break;
			case R.id.item13:
				parte3="log(x)";
				break;
			case R.id.item19:
				parte3="exp(x)";
				break;
			case R.id.item8:
				parte3="abs(x)";
				break;
			case R.id.item10:
				parte3="asin(x)";
				break;
			case R.id.item11:
				parte3="acos(x)";
				break;
			case R.id.item12:
				parte3="atan(x)";
				break;
			case R.id.item5:
				parte3="pi";
				break;
			case R.id.item6:
				parte3="exp(1)";
				break;
			}
			//Concatena parte1, la función y parte2 dejando el cursor al
			// final de la función.
			ecuacion=parte1+parte3+parte2;
			//muestra el resultado en la pantalla
			introducirecuacion.setText(ecuacion);
			// The cursor is left just after the inserted text. For example, inserting "sin(x)"
			// into "2*+1" at position 2 gives "2*sin(x)+1" with the cursor at 2+6=8.
			posicion+=parte3.length();
			introducirecuacion.setSelection(posicion);
			resultado=true;
		}
		return resultado;
	}
	/**
	 * Gestiona toda la transición de la aplicación, actualizando las variables y
	 * abriendo la actividad correspondiente al botón escogido.
	 * <p>
	 * Carga ecuaciones, guarda o elimina ecuaciones y representa gráficas de la ecuación establecida.
	 * <p>
	 * @param v Representa la vista del botón clicado.
	 * @see AlertDialog
	 * @see PantallaGrafica
	 * 
	 */
	public void onClick(View v) {
		if (v.getId()==R.id.button2 || v.getId()==R.id.button4){
			//Creamos la base de datos y preparamos la información
			final Ecuaciones ecuaciones= new Ecuaciones(this, "ecuaciones", null, 1);
			// getEcuaciones returns null when the table is empty, which leads to the "noguardado"
			// toast below.
			final String[] lista=ecuaciones.getEcuaciones();
			
			if (lista!=null){
				if (v.getId()==R.id.button2){
					// Seleccionar una ecuación guardada.
					AlertDialog.Builder dialogo=new AlertDialog.Builder(this);
					dialogo.setTitle(R.string.seleccionecuacion);
					dialogo.setIcon(R.drawable.abrirpulsado);
					dialogo.setItems(lista,new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int orden) {
							EditText introducirecuacion = (EditText) findViewById(R.id.editText1);
							// Elimina " = 0" de la ecuación y la muestra en pantalla
							introducirecuacion.setText(lista[orden].substring(0,lista[orden].length()-4));
						}
					});
					dialogo.show();
				}	
				else {
					// Elimina definitivamente una ecuación guardada.
					AlertDialog.Builder dialogo=new AlertDialog.Builder(this);
					dialogo.setTitle(R.string.pulseecuacion);
					dialogo.setIcon(R.drawable.cerrarpulsado);
					// Se ejecuta al elegir una ecuación
					dialogo.setItems(lista,new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int orden) {
							// The list comes ordered by code, so dialog position orden is the row
							// with code orden+1 that deleteEcuacion expects.
							int valor=ecuaciones.deleteEcuacion(orden);
							if (valor==0){
								Toast.makeText(getApplicationContext(), getString(R.string.ecuacioneliminada), Toast.LENGTH_SHORT).show();
							}
							else{
								Toast.makeText(getApplicationContext(), getString(R.string.errorecuacioneliminada), Toast.LENGTH_SHORT).show();
							}
							
						}});			
					dialogo.show();
				}
				}
			else{
				Toast.makeText(getApplicationContext(), getString(R.string.noguardado), Toast.LENGTH_SHORT).show();
			}
		}
		else{
			EditText introducirecuacion = (EditText) findViewById(R.id.editText1);
			String ecuacion=introducirecuacion.getText().toString();
			Parser parser= new Parser();
			Variable x=Variable.make("x");
			parser.allow(x);
			try{	
				// parseString throws SyntaxException on an invalid expression, which is caught
				// below. The checks for "=", "<" and ">" run only after a successful parse. Any of
				// these symbols is refused, because the expression is taken as f(x) equated to 0.
				parser.parseString(ecuacion);
				if (ecuacion.indexOf("=")!=-1){
					Toast.makeText(getApplicationContext(), getString(R.string.simbolo) + " \"=\"! " + getString(R.string.igualada), Toast.LENGTH_SHORT).show();
				}
				else if (ecuacion.indexOf("<")!=-1){
					Toast.makeText(getApplicationContext(), getString(R.string.simbolo) + " \"<\"! " + getString(R.string.igualada), Toast.LENGTH_SHORT).show();
				}
				else if (ecuacion.indexOf(">")!=-1){
					Toast.makeText(getApplicationContext(), getString(R.string.simbolo) + " \">\"! " + getString(R.string.igualada), Toast.LENGTH_SHORT).show();
				}
				else {
					switch(v.getId()){
					case R.id.button3: // Guardamos la ecuación
						// " = 0" is added only for storage, which is why loading strips 4
						// characters.
						ecuacion+=" = 0";
						Ecuaciones ecuaciones= new Ecuaciones(this, "ecuaciones", null, 1);
						int valor=ecuaciones.insertEcuacion(ecuacion);
						if (valor==0){
							Toast.makeText(getApplicationContext(),getString(R.string.guardado), Toast.LENGTH_SHORT).show();
						}
						else if (valor==-1){
							Toast.makeText(getApplicationContext(), getString(R.string.yaguardado), Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(getApplicationContext(), getString(R.string.errorguardado), Toast.LENGTH_SHORT).show();
						}	
						break;
					case R.id.button1: // Representar
						// Velocidad 0, the default, triggers this notice. The graph receives the
						// expression without " = 0".
						if (Ajustes.getvelocidad()==0){
							Toast.makeText(getApplicationContext(), getString(R.string.asociada)+" f(x) = "+ ecuacion + ".", Toast.LENGTH_SHORT).show();
						}
						Intent actividadgrafica= new Intent(this,PantallaGrafica.class);
						actividadgrafica.putExtra("ecuacion", ecuacion);
						startActivity(actividadgrafica);
						break;
					}
				}
			}catch(SyntaxException e){
				Toast.makeText(getApplicationContext(), e.explain(), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Gestiona a qué actividad llamar según el método seleccionado por el usuario y le asocia la ecuación establecida. 
	 * <p>
	 * También controla la sintaxis y la igualación de la ecuación a 0.
	 * <p>
	 * @param a Lista en pantalla.
	 * @param v Representa la vista del item de la lista cliclado.
	 * @param posicion Orden (ordinal) del item clicado.
	 * @param id Representa al identificador del item escogido.
	 */
	public void onItemClick(AdapterView<?> a, View v, int posicion, long id) {
		EditText introducirecuacion = (EditText) findViewById(R.id.editText1);
		// Indica que actividad se iniciará según el método seleccionado
		Intent actividad= new Intent(this,PantallaValoresIniciales.class);
		
		String ecuacion=introducirecuacion.getText().toString();
		
		Parser parser= new Parser();
		Variable x=Variable.make("x");
		parser.allow(x);
		try{	
			parser.parseString(ecuacion);
			if (ecuacion.indexOf("=")!=-1){
				Toast.makeText(getApplicationContext(), getString(R.string.simbolo) + " \"=\"! " + getString(R.string.igualada), Toast.LENGTH_SHORT).show();
			}
			else if (ecuacion.indexOf("<")!=-1){
				Toast.makeText(getApplicationContext(), getString(R.string.simbolo) + " \"<\"! " + getString(R.string.igualada), Toast.LENGTH_SHORT).show();
			}
			else if (ecuacion.indexOf(">")!=-1){
				Toast.makeText(getApplicationContext(), getString(R.string.simbolo) + " \">\"! " + getString(R.string.igualada), Toast.LENGTH_SHORT).show();
			}
			else {
				// Envía el método a la actividad de valores iniciales
				switch (posicion){
				// Bisección
				case 0: 
					actividad.putExtra("metodo", 0);
					break;
				case 1: // Método de iteración	f(x)->x+f(x)
					// The fixed-point method receives x+f(x), so a fixed point x = x+f(x) is a
					// root of f. For example, "x^2-2" becomes "x+x^2-2", and the toast below shows
					// this transformed form.
					ecuacion="x"+"+"+ecuacion;
					actividad.putExtra("metodo", 1);
					break;
				case 2: // Método de Newton
					actividad.putExtra("metodo", 2);
					break;
				case 3: // Secante
					actividad.putExtra("metodo",3);
					break;
				}
				if (Ajustes.getvelocidad()==0){
					Toast.makeText(getApplicationContext(), getString(R.string.asociada)+" f(x) = "+ ecuacion + ".", Toast.LENGTH_SHORT).show();
				}
				// A position outside 0–3 starts the activity without any "metodo" extra.
				actividad.putExtra("ecuacion", ecuacion);
				startActivity(actividad);
			}
		}catch(SyntaxException e){
			Toast.makeText(getApplicationContext(), e.explain(), Toast.LENGTH_LONG).show();
		}
	}
	/** 
	 * Libera el banner de publicidad al destruir la actividad.
	 */
	@Override
	public void onDestroy() {
		// Same release order as in PantallaInicial.onDestroy.
		adView.destroy();
		super.onDestroy();
	}

}
