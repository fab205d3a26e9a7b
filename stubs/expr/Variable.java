/*
 * Small working replacement for a variable of the parser that the app calls (package expr), which
 * is not served here: a name and the value that the expressions parsed with it read.
 */
package expr;

public class Variable {
	final String nombre;
	double valor;

	private Variable(String nombre) {
		this.nombre = nombre;
	}

	public static Variable make(String nombre) {
		return new Variable(nombre);
	}

	public void setValue(double valor) {
		this.valor = valor;
	}
}
