package es.quavovik.ajustes;

/**
 * Gestiona los ajustes del usuario.
 * <p>
 * Recupera y permite modificar los ajustes introducidos por el usuario.
 *
 */
public class Ajustes {
	/** Puntos a mostrar en la representación. */
	private static int punto;
	/** Velocidad asociada a la secuenciación paso a paso. */
	private static int velocidad;
	/**
	 * Constructor de la clase.
	 * <p>
	 * @param p Puntos a representar en las funciones.
	 * @param v Velocidad de secuenciación de la representación paso a paso.
	 */
	public Ajustes(int p,int v)	{
		// The constructor only writes static fields, so every new Ajustes replaces the values for
		// the whole application. The instance itself holds nothing, and callers may discard it.
		punto=p; velocidad=v;
	}
	/**
	 * Devuelve el número de puntos a representar.
	 * <p>
	 * @return Número de puntos.
	 */
	public static int getpunto(){
		// Returns 0 until the constructor or setpunto has run.
		return punto;
	}
	/**
	 * Establece el número de puntos a representar.
	 * <p>
	 * @param p Número de puntos.
	 */
	public static void setpunto(int p){
		punto=p;
	}
	/**
	 * Devuelve la velocidad de secuenciación.
	 * <p>
	 * @return Velocidad.
	 */
	public static int getvelocidad(){
		return velocidad;
	}
	/**
	 * Establece la velocidad de secuenciación.
	 * <p>
	 * @param v Velocidad.
	 */
	public static void setvelocidad(int v){
		velocidad=v;
	}
}
