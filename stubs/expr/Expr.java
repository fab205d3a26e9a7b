/*
 * Small working replacement for an expression of the parser that the app calls (package expr),
 * which is not served here: JEP evaluates it at the values that its variables hold.
 */
package expr;

import java.util.List;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.type.Complex;

public class Expr {
	private final JEP jep;
	private final Node nodo;
	private final List<Variable> variables;

	Expr(JEP jep, Node nodo, List<Variable> variables) {
		this.jep = jep;
		this.nodo = nodo;
		this.variables = variables;
	}

	/** The value at the variables' current values; NaN where it is not a real number. */
	public double value() {
		for (Variable variable : variables)
			jep.setVarValue(variable.nombre, variable.valor);
		try {
			Object valor = jep.evaluate(nodo);
			if (valor instanceof Number)
				return ((Number) valor).doubleValue();
			if (valor instanceof Complex && ((Complex) valor).im() == 0)
				return ((Complex) valor).re();
		} catch (ParseException e) {
		}
		return Double.NaN;
	}
}
