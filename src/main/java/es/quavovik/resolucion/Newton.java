/*
 * Runs Newton's method x(n+1) = x(n) - f(x(n))/f'(x(n)) with two parsed expressions that share the
 * variable x, and returns a text report. Each evaluation first sets x to the current iterate x0
 * and then reads the expression. Fields inherited from Metodo (paso, valor, acabado, error,
 * NUM_ITERACIONES) persist between calls. Speed setting 0 makes each EjecutarPaso call one
 * explained iteration, 1 loops in one call until consecutive iterates differ by less than error or
 * a limit stops it, and any other value returns null.
 */
package es.quavovik.resolucion;

import es.quavovik.ajustes.Ajustes;
import es.quavovik.interfazgrafica.PantallaInicial;
import es.quavovik.interfazgrafica.R;

import expr.Expr;
import expr.Variable;

public class Newton extends Metodo
{
	/**
	 * funcion f(x)=ecuacion y f'(x)=derivada
	 */
	protected String derivada;
	/**
	 * xn e expresiones necesarias para resolver el metodo
	 */
	protected double x0;
	/**
	 * Expected to be f'(x) written in the same Variable x, since both expressions are evaluated
	 * after a single x.setValue; no differentiation happens in this class.
	 */
	protected Expr expresionderivada;
	
	
	//Constructor
	public Newton(double numx0, double e, String ecu, String deri, Variable varx, Expr expre, Expr exprederi)
	{
		x0 = numx0;
		error = e;
		ecuacion = ecu;
		// Text of f'(x), used only for display; the arithmetic uses expresionderivada.
		derivada = deri;
		x = varx;
		expresion = expre;
		expresionderivada = exprederi;
	}
	
	//Realiza un paso de Newton y devuelve un String con ese paso
	@Override
	public String EjecutarPaso()
	{
		//'String' sera el resultado con los valores que nos pide el metodo
		String cadena = PantallaInicial.getContext().getString(R.string.valoresiniciales);
		cadena = cadena + PantallaInicial.getContext().getString(R.string.ecuacion) + ": f(x) = " + ecuacion + "\n";
		cadena = cadena + PantallaInicial.getContext().getString(R.string.derivada) + ": f'(x) = " + derivada + "\n";
		// The label uses paso - 1, so with paso starting at 1 the first report shows x0; the step
		// branch never changes paso.
		cadena = cadena + PantallaInicial.getContext().getString(R.string.valores) + ": x" + (paso - 1) + " = " + x0 + "\n";
		cadena = cadena + "-Error: "+PantallaInicial.getContext().getString(R.string.epsilonigual)+" " + error + "\n";
		
		//paso a paso... 
		if(Ajustes.getvelocidad() == 0)
		{
			double x1;//xn+1
			cadena = cadena + PantallaInicial.getContext().getString(R.string.pasos);
			cadena = cadena +PantallaInicial.getContext().getString(R.string.fijonewton1);
			//pongo en x xn
			x.setValue(x0);
			
			//valor de f(xn)
			double valorx0 = expresion.value();
			//pongo en x xn
			x.setValue(x0);
			//valor de f'(xn)
			valor = expresionderivada.value();
			//xn+1
			x1 = x0 - (valorx0/valor);
			//error si es imposible ejecutar
			if(Double.isNaN(valorx0) || Double.isInfinite(valorx0) || Double.isNaN(valor) || Double.isInfinite(valor) || valor == 0 || Double.isNaN(x1) || Double.isInfinite(x1)) 
			{
				// Failure covers a non-finite f(x0) or f'(x0), a zero derivative, or a non-finite
				// x1. Because x1 is computed before this check, a zero f'(x0) first yields
				// infinity or NaN, which is then caught here.
				acabado = 2;//no existe solucion
				cadena = cadena + "\tx" + paso + " = x" + (paso - 1) + " - f(x" + (paso - 1) + ")/f'(x" + (paso - 1) + ") "+PantallaInicial.getContext().getString(R.string.nohay);
				cadena = cadena + PantallaInicial.getContext().getString(R.string.noexistefijonewtonsecante);
			}
			else
			{
				// valor still holds f'(x0) here, so the printed formula shows the real derivative
				// before valor is reused below; for example f(x) = x*x - 2 with x0 = 1 gives 1 -
				// (-1)/2 = 1.5.
				cadena = cadena + "\tx" + paso + " = x" + (paso - 1) + " - f(x" + (paso - 1) + ")/" + "f'(x" + (paso - 1) + ") = " + x0 + " - " + valorx0 + "/" + valor + " = " + x1 + "\n";
				// From here valor means the step error |x1 - x0|: 0.5 in the example, then 0.0833
				// on the next step from 1.5.
				valor = Math.abs(x1-x0);
				cadena = cadena + PantallaInicial.getContext().getString(R.string.metodoserror);
				cadena = cadena + "\te = |x" + paso + " - x" + (paso - 1) + "| = |" + x1 + " - " + x0 + "| = " + valor;
				// x0 advances only after the report line, so both the old and the new iterate
				// appear in the text.
				x0 = x1; 
				//calculo el error
				if(valor < error)
				{
					// On convergence acabado stays 0, so the ending is signalled only in the text.
					cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.fin);
					cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.finsolucion) + " x = "+String.valueOf(x1);
				}
				else if(Math.abs(valor) == Double.MAX_VALUE)
				{
					// A difference equal to Double.MAX_VALUE is taken as divergence and marked as
					// state 1.
					acabado = 1;
					cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror1);
				}
				else if(Math.abs(valor) == Double.MIN_VALUE)
				{
					// A difference equal to Double.MIN_VALUE, the smallest positive double, is
					// reported as a precision limit with state 1.
					acabado = 1;
					cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.errorpeque);
				}
				else if(paso >= NUM_ITERACIONES)
				{
					// Hitting the iteration cap only appends a warning; acabado is left unchanged.
					cadena = cadena + "\n"+PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror21)+" " + paso + " " + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror22);
				}
			}
		}
		else
		{
			//todo directamente
			if(Ajustes.getvelocidad() == 1)
			{
				double x1;//xn+1
				// Stop reason: 1 for divergence, 3 for a minimal difference, 2 for the iteration
				// cap, and 0 when none of these applied.
				int imposible = 0;
				cadena = cadena + PantallaInicial.getContext().getString(R.string.finsolucion);
				// Trace with f(x) = x*x - 2, x0 = 1 and error = 0.01: the differences are 0.5,
				// 0.0833 and 0.00245, so the third pass ends the loop with x0 near 1.41422 and
				// paso = 4.
				do
				{
					//pongo en x xn
					x.setValue(x0);
					
					//valor de f(xn)
					double valorx0 = expresion.value();
					//pongo en x xn
					x.setValue(x0);
					//valor de f'(xn)
					valor = expresionderivada.value();
					//xn+1
					x1 = x0 - (valorx0/valor);
					//error si es imposible ejecutar
					if(Double.isNaN(valorx0) || Double.isInfinite(valorx0) || Double.isNaN(valor) || Double.isInfinite(valor) || valor == 0 || Double.isNaN(x1) || Double.isInfinite(x1)) 
					{
						acabado=2; //no existe solucion
						cadena = cadena + "-" + PantallaInicial.getContext().getString(R.string.solucion) + ": "+PantallaInicial.getContext().getString(R.string.nohay);
						cadena = cadena + PantallaInicial.getContext().getString(R.string.noexistefijonewtonsecante);
						// paso counts the failed iteration before leaving the loop.
						paso++;
						break;
					}
					else
					{
						valor = Math.abs(x1-x0);
						x0 = x1;
						
						if(Math.abs(valor) == Double.MAX_VALUE)
						{
							acabado = 1;
							imposible = 1;
							paso++;
							break;
						}
						if(Math.abs(valor) == Double.MIN_VALUE)
						{
							acabado = 1;
							imposible = 3;
							paso++;
							break;
						}
						//error si se alcanza el numero maximo de iteraciones
						if(paso >= NUM_ITERACIONES && valor >= error)
						{
							// Leaves without incrementing paso, so the warning prints the paso
							// value that met the cap.
							imposible = 2;
							break;
						}
						paso ++;
						
					}
				}while(valor >= error);
				
				// A failure from the check above leaves acabado 2 and imposible 0, so nothing more
				// is appended here; its message is already in cadena.
				if(acabado == 0 && imposible == 0)
				{
					// x0 already holds the final x1 after the update inside the loop.
					cadena = cadena + "-" + PantallaInicial.getContext().getString(R.string.solucion) + ": x = "+String.valueOf(x0)+"\n" +"\t-Error: "+PantallaInicial.getContext().getString(R.string.epsilonigual)+" "+String.valueOf(Math.abs(valor));
				}
				else if(imposible == 1)
				{
					cadena = cadena + "-Error: " +PantallaInicial.getContext().getString(R.string.epsilonigual)+" " + String.valueOf(Math.abs(valor)) + "\n" + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror1);
				}
				else if(imposible == 3)
				{
					cadena = cadena + "-Error: " +PantallaInicial.getContext().getString(R.string.epsilonigual)+" " + String.valueOf(Math.abs(valor)) + "\n" + PantallaInicial.getContext().getString(R.string.errorpeque);
				}
				else if(imposible == 2)
				{
					cadena = cadena + "-Error: " +PantallaInicial.getContext().getString(R.string.epsilonigual)+" " + String.valueOf(Math.abs(valor)) + "\n" + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror21)+" " + paso + " " + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror22);
				}
				return cadena;
			}
			else
				cadena = null;
		}
		// Reached after a single step, or with null when the speed setting is neither 0 nor 1.
		return cadena;
	}
	//Metodos get y set de xn
	@Override
	public double getx0()
	{
		return x0;
	}

	@Override
	public void setx0(double num)
	{
		x0 = num;
	}
	
	//Metodos get y set de los limites
	@Override
	public double geta()
	{
		// Newton's method uses no interval, so geta and getb return 0 and seta and setb ignore
		// their argument; getx1 and setx1 are inert in the same way.
		return 0;
	}

	@Override
	public void seta(double num)
	{
		
	}

	@Override
	public double getb()
	{
		return 0;
	}

	@Override
	public void setb(double num)
	{
		
	}

	//Metodos get y set xn de los limites
	@Override
	public double getx1()
	{
		return 0;
	}

	@Override
	public void setx1(double num)
	{
		
	}
}
