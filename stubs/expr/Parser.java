/*
 * Small working replacement for the expression parser that the app calls (package expr), which is
 * not served here. Parsing and evaluation are handed on to JEP, so that f(x) and the derivative
 * that DJep prints for Newton mean the same: log is base 10, ln is natural, as in DJep.
 */
package expr;

import java.util.ArrayList;
import java.util.List;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.Token;

public class Parser {
	private final List<Variable> variables = new ArrayList<Variable>();

	/** Lets the expressions parsed from now on use this variable. */
	public void allow(Variable variable) {
		variables.add(variable);
	}

	public Expr parseString(String texto) throws SyntaxException {
		if (texto.trim().isEmpty())
			throw new SyntaxException("No se ha introducido ninguna ecuación.");
		JEP jep = new JEP();
		jep.addStandardFunctions();
		jep.addStandardConstants();
		// Like DJep in PantallaValoresIniciales; unknown names are refused below, in words.
		jep.setImplicitMul(true);
		jep.setAllowUndeclared(true);
		for (Variable variable : variables)
			jep.addVariable(variable.nombre, 0);
		Node nodo;
		try {
			// A lone "=" is read as the comparison "==", so that an equation written with it parses.
			nodo = jep.parse(texto.replaceAll("(?<![=<>!])=(?!=)", "=="));
		} catch (ParseException e) {
			Token siguiente = e.currentToken == null ? null : e.currentToken.next;
			if (siguiente == null)
				throw new SyntaxException("La ecuación no es válida: " + e.getMessage().trim());
			if (siguiente.kind == 0)
				throw new SyntaxException("La ecuación está incompleta.");
			throw new SyntaxException("Error de sintaxis: sobra \"" + siguiente.image + "\" en la posición "
					+ siguiente.beginColumn + ".");
		}
		for (Object nombre : jep.getSymbolTable().keySet())
			if (!jep.getVar((String) nombre).hasValidValue())
				throw new SyntaxException("\"" + nombre + "\" no es una variable, constante ni función conocida.");
		return new Expr(jep, nodo, new ArrayList<Variable>(variables));
	}
}
