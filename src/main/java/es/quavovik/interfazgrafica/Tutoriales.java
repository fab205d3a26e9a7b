package es.quavovik.interfazgrafica;

/**
 * Define un objeto que contiene los enlaces a los tutoriales de cada método de resolución.
 * <p>
 * Dispone de un enlace para cada uno de los siguientes métodos:
 * <ol>
 * <li><i>Bisección</i></li>
 * <li><i>Punto fijo</i></li>
 * <li><i>Newton</i></li>
 * <li><i>Secante</i></li>
 * </ol>
 *
 */
public class Tutoriales {
	/** Los enlaces son estáticos y compartidos. Son null hasta que se construye un Tutoriales. */
	private static String biseccion, fijo, newton, secante;
/**
 * Constructor de la clase.
 * <p>
 * Carga los enlaces incluidos en el archivo strings.xml
 */
	public Tutoriales(){
		biseccion=PantallaInicial.getContext().getString(R.string.tutorialbiseccion);
		fijo=PantallaInicial.getContext().getString(R.string.tutorialfijo);
		newton=PantallaInicial.getContext().getString(R.string.tutorialnewton);
		secante=PantallaInicial.getContext().getString(R.string.tutorialsecante);
	}
	/**
	 * Devuelve el enlace al tutorial del método de <i>Bisección</i>.
	 * <p>
	 * @return Enlace del tutorial.
	 */
	public static String getbiseccion(){
		return biseccion;
	}
	/**
	 * Devuelve el enlace al tutorial del método de <i>Punto fijo</i>.
	 * <p>
	 * @return Enlace del tutorial.
	 */
	public static String getfijo(){
		return fijo;
	}
	/**
	 * Devuelve el enlace al tutorial del método de <i>Newton</i>.
	 * <p>
	 * @return Enlace del tutorial.
	 */
	public static String getnewton(){
		return newton;
	}
	/**
	 * Devuelve el enlace al tutorial del método de la <i>Secante</i>.
	 * <p>
	 * @return Enlace del tutorial.
	 */
	public static String getsecante(){
		return secante;
	}
}
