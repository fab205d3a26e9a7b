package es.quavovik.interfazgrafica;

/**
 * Define un objeto que contiene las definiciones correspondientes a los términos matemáticos con
 * los que el usuario no está familiarizado.
 * <p>
 * Dispone de definiciones de los siguientes términos:
 * <ol>
 * <li><i>Teorema de Bolzano</i></li>
 * <li><i>Continua</i></li>
 * <li><i>Convergente</i></li>
 * <li><i>Límite</i></li>
 * </ol>
 * 
 *
 */
public class Glosario {
	/**
	 * The definitions are static and shared. They stay null until a Glosario has been constructed.
	 */
	private static String bolzano, continua, convergente, limite;
/**
 * Constructor de la clase.
 * <p>
 * Carga las definiciones incluidas en el archivo strings.xml
 */
	public Glosario(){
		// This needs PantallaInicial.getContext() to be set already. PantallaInicial.onCreate
		// assigns it before calling this constructor.
		bolzano=PantallaInicial.getContext().getString(R.string.bolzano);
		continua=PantallaInicial.getContext().getString(R.string.continua);
		convergente=PantallaInicial.getContext().getString(R.string.convergente);
		limite=PantallaInicial.getContext().getString(R.string.limite);
	}
	/**
	 * Devuelve la definición del <i>Teorema de Bolzano</i>.
	 * <p>
	 * @return Definición del <i>Teorema de Bolzano</i>.
	 */
	public static String getbolzano(){
		return bolzano;
	}
	/**
	 * Devuelve la definición de <i>Continua</i>.
	 * <p>
	 * @return Definición de <i>Continua</i>.
	 */
	public static String getcontinua(){
		return continua;
	}
	/**
	 * Devuelve la definición de <i>Convergente</i>.
	 * <p>
	 * @return Definición de <i>Convergente</i>.
	 */
	public static String getconvergente(){
		return convergente;
	}
	/**
	 * Devuelve la definición de <i>Límite</i>.
	 * <p>
	 * @return Definición de <i>Límite</i>.
	 */
	public static String getlimite(){
		return limite;
	}
	/**
	 * Devuelve la información asociada a todos los términos en el formato presentado en
	 * esta aplicación.
	 * <p>
	 * @return Los 4 términos relacionados con sus definiciones.
	 */
	public static String getglosario(){
		// Definitions are separated by blank lines. If the constructor has not run, Java string
		// concatenation renders each missing definition as "null".
		return bolzano+"\n\n"+continua+"\n\n"+convergente+"\n\n"+limite;
	}
	/**
	 * Cambia la definición del <i>Teorema de Bolzano</i>.
	 * <p>
	 * @param b La nueva definición de <i>Teorema de Bolzano</i>.
	 */
	public static void setbolzano(String b){
		bolzano=b;
	}
	/**
	 * Cambia la definición de <i>Continua</i>.
	 * <p>
	 * @param c La nueva definición de <i>Continua</i>.
	 */
	public static void setcontinua(String c){
		continua=c;
	}
	/**
	 * Cambia la definición de <i>Convergente</i>.
	 * <p>
	 * @param c La nueva definición de <i>Convergente</i>.
	 */
	public static void setconvergente(String c){
		convergente=c;
	}
	/**
	 * Cambia la definición de <i>Límite</i>.
	 * <p>
	 * @param l La nueva definición de <i>Límite</i>.
	 */
	public static void setlimite(String l){
		limite=l;
	}
}
