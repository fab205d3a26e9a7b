/*
 * Carries out the secant method for the equation held in the Metodo base, building a text report
 * from string resources reached through PantallaInicial.getContext(). Each call to EjecutarPaso
 * reads Ajustes.getvelocidad(): 0 performs one iteration and shows the formula, 1 iterates until
 * the step drops below the tolerance or a stop condition fires, and any other value returns null.
 * x0 and x1 hold the two latest iterates and shift after each successful iteration, so consecutive
 * calls continue where the last one stopped, while paso, valor and acabado in the base record
 * progress and outcome.
 */
package es.quavovik.resolucion;

import es.quavovik.ajustes.Ajustes;
import es.quavovik.interfazgrafica.PantallaInicial;
import es.quavovik.interfazgrafica.R;

import expr.Expr;
import expr.Variable;

/**
 * Metodo de la secante
 * 
 * 
 */
public class Secante extends Metodo {
	/**
	 * Older iterate, labelled x(paso-1) in the report; x1 is the newer one, x(paso).
	 */
	protected double x0;
	protected double x1;

	/**
	 * Constructor
	 */
	public Secante(double numx0, double numx1, double e, String ecu, Variable varx, Expr expr) {
		x0 = numx0;
		x1 = numx1;
		error = e;
		ecuacion = ecu;
		x = varx;
		expresion = expr;
	}

	/**
	 * Funcion encargada de de ejecutar un paso del metodo de la secante
	 * 
	 * @return Resultados del paso
	 */
	@Override
	public String EjecutarPaso() {
		double x2;
		double valorx0, valorx1;
		String resultados;

		resultados = PantallaInicial.getContext().getString(R.string.valoresiniciales);
		resultados += PantallaInicial.getContext().getString(R.string.ecuacion) + ": f(x) = " + ecuacion + "\n";
		resultados += PantallaInicial.getContext().getString(R.string.valores) + ": x" + (paso - 1) + " = " + x0 + ","
				+ " x" + paso + " = " + x1 + "\n";
		resultados += "-Error: " + PantallaInicial.getContext().getString(R.string.epsilonigual) + " " + error + "\n";

		if (Ajustes.getvelocidad() == 0) {
			resultados += PantallaInicial.getContext().getString(R.string.pasos);
			resultados += PantallaInicial.getContext().getString(R.string.secante1);

			x.setValue(x0);
			valorx0 = expresion.value();
			x.setValue(x1);
			valorx1 = expresion.value();
			// Computes x1 - (x1-x0)/(f(x1)-f(x0))*f(x1); e.g. f(x)=x*x-2, x0=1, x1=2 gives 2 -
			// (1/3)*2 ≈ 1.3333. It runs before the checks because a zero denominator yields
			// Infinity or NaN in double arithmetic, not an exception.
			x2 = (x1 - ((x1 - x0) / (valorx1 - valorx0)) * valorx1);

			if (Double.isNaN(valorx0) || Double.isInfinite(valorx0) || Double.isNaN(valorx1)
					|| Double.isInfinite(valorx1) || valorx1 == valorx0 || Double.isNaN(x2) || Double.isInfinite(x2)) {
				// 2 marks a breakdown: no next iterate exists and x0, x1 stay unshifted.
				acabado = 2;
				resultados += "\tx" + (paso + 1) + " = x" + paso + " - " + "((x" + paso + "-x" + (paso - 1) + ")"
						+ "/(f(x" + paso + ")-f(x" + (paso - 1) + "))" + "*f(x" + paso + ") "
						+ PantallaInicial.getContext().getString(R.string.nohay);
				resultados += PantallaInicial.getContext().getString(R.string.noexistefijonewtonsecante);
			} else {
				resultados += "\tx" + (paso + 1) + " = x" + paso + " - " + "((x" + paso + "-x" + (paso - 1) + ")"
						+ "/(f(x" + paso + ")-f(x" + (paso - 1) + "))" + "*f(x" + paso + ") = " + x1
						+ " - ((" + x1 + "-" + x0 + ")" + "/(" + valorx1 + "-" + valorx0 + "))" + "*" + valorx1
						+ " = " + x2 + "\n";
				// The step size |x2-x1| serves as the error estimate; in the example above it is
				// about 0.6667.
				valor = Math.abs(x2 - x1);
				resultados += PantallaInicial.getContext().getString(R.string.metodoserror);
				resultados += "\te = |x" + (paso + 1) + " - x" + paso + "| = |" + x2 + " - " + x1 + "| = " + valor;
				// The report lines above print the old values, so the shift has to come after
				// them.
				x0 = x1;
				x1 = x2;
				// Convergence is tested first; reaching NUM_ITERACIONES here only adds a message
				// and leaves acabado as it was.
				if (valor < error) {
					resultados += "\n" + PantallaInicial.getContext().getString(R.string.fin);
					resultados += "\n" + PantallaInicial.getContext().getString(R.string.finsolucion) + " x = "
							+ String.valueOf(x1);
				} else if (Math.abs(valor) == Double.MAX_VALUE) {
					acabado = 1;
					resultados += "\n" + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror1);
				} else if (Math.abs(valor) == Double.MIN_VALUE) {
					acabado = 1;
					resultados += "\n" + PantallaInicial.getContext().getString(R.string.errorpeque);
				} else if (paso >= NUM_ITERACIONES) {
					resultados += "\n" + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror21)
							+ " " + paso + " " + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror22);
				}
			}
		} else if (Ajustes.getvelocidad() == 1) {
			int impreciso = 0;
			resultados += PantallaInicial.getContext().getString(R.string.finsolucion);

			// paso rises once per completed iteration; the breakdown and extreme-error exits raise
			// it themselves before leaving, the iteration-cap exit does not.
			do {
				x.setValue(x0);
				valorx0 = expresion.value();
				x.setValue(x1);
				valorx1 = expresion.value();
				x2 = (x1 - ((x1 - x0) / (valorx1 - valorx0)) * valorx1);
				if (Double.isNaN(valorx0) || Double.isInfinite(valorx0) || Double.isNaN(valorx1)
						|| Double.isInfinite(valorx1) || valorx1 == valorx0 || Double.isNaN(x2) || Double.isInfinite(x2)) {
					acabado = 2;
					resultados += "-" + PantallaInicial.getContext().getString(R.string.solucion) + ": "
							+ PantallaInicial.getContext().getString(R.string.nohay);
					resultados += PantallaInicial.getContext().getString(R.string.noexistefijonewtonsecante);
					paso++;
					break;
				} else {
					valor = Math.abs(x2 - x1);
					x0 = x1;
					x1 = x2;
					if (Math.abs(valor) == Double.MAX_VALUE) {
						acabado = 1;
						impreciso = 1;
						paso++;
						break;
					} else if (Math.abs(valor) == Double.MIN_VALUE) {
						acabado = 1;
						impreciso = 3;
						paso++;
						break;
					} else if (paso >= NUM_ITERACIONES && valor >= error) {
						impreciso = 2;
						break;
					}
				}
				paso++;

			} while (valor >= error);

			// impreciso records why the loop stopped: 1 for an error of Double.MAX_VALUE, 3 for
			// Double.MIN_VALUE, 2 for the iteration cap; a breakdown already wrote its text and
			// adds nothing here.
			if (acabado == 0 && impreciso == 0) {
				resultados += "-" + PantallaInicial.getContext().getString(R.string.solucion) + ": x = "
						+ String.valueOf(x1) + "\n\t-Error: " + PantallaInicial.getContext().getString(R.string.epsilonigual)
						+ " " + String.valueOf(Math.abs(valor));
			} else if (impreciso == 1) {
				resultados += "-Error: " + PantallaInicial.getContext().getString(R.string.epsilonigual) + " "
						+ String.valueOf(Math.abs(valor)) + "\n"
						+ PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror1);
			} else if (impreciso == 3) {
				resultados += "-Error:" + PantallaInicial.getContext().getString(R.string.epsilonigual) + " "
						+ String.valueOf(Math.abs(valor)) + "\n" + PantallaInicial.getContext().getString(R.string.errorpeque);
			} else if (impreciso == 2) {
				resultados += "-Error: " + PantallaInicial.getContext().getString(R.string.epsilonigual) + " "
						+ String.valueOf(Math.abs(valor)) + "\n"
						+ PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror21) + " " + paso + " "
						+ PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror22);
			}
		} else {
			// Any other speed setting produces no report.
			resultados = null;
		}
		return resultados;
	}

	@Override
	public double getx0() {
		return x0;
	}

	@Override
	public void setx0(double num) {
		x0 = num;
	}

	@Override
	public double getx1() {
		return x1;
	}

	@Override
	public void setx1(double num) {
		x1 = num;
	}

	@Override
	public double geta() {
		// The secant method keeps no interval, so a and b read as 0 and their setters ignore the
		// value.
		return 0;
	}

	@Override
	public void seta(double num) {

	}

	@Override
	public double getb() {
		return 0;
	}

	@Override
	public void setb(double num) {

	}
}
