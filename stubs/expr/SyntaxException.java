/*
 * Small working replacement for the syntax error of the parser that the app calls (package expr),
 * which is not served here: explain() says what is wrong, in Spanish.
 */
package expr;

public class SyntaxException extends Exception {
	public SyntaxException(String explicacion) {
		super(explicacion);
	}

	public String explain() {
		return getMessage();
	}
}
