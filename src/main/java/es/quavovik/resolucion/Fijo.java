/*
 * Runs fixed-point iteration x(n+1) = f(x(n)) on the parsed expression and returns a text report
 * for the screen. Fields inherited from Metodo carry state between calls: x0 holds the current
 * iterate, paso the step count, valor the last |x(n+1) - x(n)| and acabado the end state. With
 * Ajustes.getvelocidad() equal to 0, each EjecutarPaso call performs one explained iteration. With
 * 1, a single call loops until the difference drops below error or a limit stops it, and any other
 * setting yields null. Only x0 is meaningful among the accessors.
 */
package es.quavovik.resolucion;

import es.quavovik.ajustes.Ajustes;
import es.quavovik.interfazgrafica.PantallaInicial;
import es.quavovik.interfazgrafica.R;

import expr.Expr;
import expr.Variable;

public class Fijo extends Metodo
{
	/**
	 * Current iterate; each iteration replaces it with f(x0), so after a call getx0 reports the
	 * newest approximation.
	 */
	protected double x0;
	
	
	//Constructor
	public Fijo(double numx0, double e, String ecu, Variable varx, Expr expre)
	{
		x0 = numx0;
		error = e;
		ecuacion = ecu;
		x = varx;
		expresion = expre;
	}
	
	//Realiza un paso de Fijo y devuelve un String con ese paso
	@Override
	public String EjecutarPaso()
	{
		//'String' sera el resultado con los valores que nos pide el metodo
		String cadena = PantallaInicial.getContext().getString(R.string.valoresiniciales);
		cadena = cadena + PantallaInicial.getContext().getString(R.string.ecuacion) + ": f(x) = " + ecuacion + "\n";
		// The label uses paso - 1, so with paso starting at 1 the first report shows x0; the step
		// branch of this method never changes paso.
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
			//error si es imposible ejecutar
			if(Double.isNaN(valorx0) || Double.isInfinite(valorx0))
			{
				// A NaN or infinite f(x0) means the iteration cannot continue from this point, so
				// state 2 records that no solution is reachable.
				acabado = 2;//no existe solucion
				cadena = cadena + "\tx" + paso + " = f(x" + (paso - 1) + ") " + PantallaInicial.getContext().getString(R.string.nohay);
				cadena = cadena + PantallaInicial.getContext().getString(R.string.noexistefijonewtonsecante);
			}
			else
			{
				x1 = valorx0;
				cadena = cadena + "\tx" + paso + " = f(x" + (paso - 1) + ") = " + valorx0 + "\n";
				// The step error is the distance between consecutive iterates, not |f(x)|; for
				// example f(x) = x/2 from x0 = 1 gives x1 = 0.5 and e = 0.5.
				valor = Math.abs(x1-x0);
				cadena = cadena + PantallaInicial.getContext().getString(R.string.metodoserror);
				cadena = cadena + "\te = |x" + paso + " - x" + (paso - 1) + "| = |" + x1 + " - " + x0 + "| = " + valor;
				// x0 is advanced only after both values are printed, so the text shows the old and
				// the new iterate.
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
					// A difference equal to Double.MAX_VALUE is treated as divergence and marked
					// as state 1.
					acabado = 1;
					cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.fijonewtonsecanteerror1);
				}
				else if(Math.abs(valor) == Double.MIN_VALUE)
				{
					acabado = 1;
					cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.errorpeque);
				}
				else if(paso >= NUM_ITERACIONES)
				{
					// Reaching NUM_ITERACIONES only appends a warning; acabado is left unchanged.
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
				// Records why the loop stopped: 1 for a difference of Double.MAX_VALUE, 3 for
				// Double.MIN_VALUE, 2 for the iteration cap, and 0 when none of these applied.
				int imposible = 0;
				cadena = cadena + PantallaInicial.getContext().getString(R.string.finsolucion);
				// Trace with f(x) = x/2, x0 = 1 and error = 0.1: the differences are 0.5, 0.25,
				// 0.125 and 0.0625, so the fourth pass ends the loop with x0 = 0.0625 and paso =
				// 5, because paso also advances on the passing iteration.
				do
				{
					//pongo en x xn
					x.setValue(x0);
					
					//valor de f(xn)
					double valorx0 = expresion.value();
					//error si es imposible ejecutar
					if(Double.isNaN(valorx0) || Double.isInfinite(valorx0))
					{
						acabado=2; //no existe solucion
						cadena = cadena + "-" + PantallaInicial.getContext().getString(R.string.solucion) + ": "+PantallaInicial.getContext().getString(R.string.nohay);
						cadena = cadena + PantallaInicial.getContext().getString(R.string.noexistefijonewtonsecante);
						// paso is advanced before leaving so the failed iteration is counted too.
						paso++;
						break;
					}
					
					x1 = valorx0;
					valor = Math.abs(x1-x0);
					x0 = x1;
					
					if(Math.abs(valor) == Double.MAX_VALUE)
					{
						paso++;
						acabado = 1;
						imposible = 1;
						break;
					}
					if(Math.abs(valor) == Double.MIN_VALUE)
					{
						paso++;
						acabado = 1;
						imposible = 3;
						break;
					}
					//error si se alcanza el numero maximo de iteraciones
					if(paso >= NUM_ITERACIONES && valor >= error)
					{
						// Stops once paso reaches NUM_ITERACIONES short of the error without setting
						// acabado; only imposible records it.
						imposible = 2;
						break;
					}
					paso ++;
				}while(valor >= error);
			
				// A NaN or infinity failure leaves acabado = 2 and imposible = 0, so none of these
				// branches fire; its message was already appended inside the loop.
				if(acabado == 0 && imposible == 0)
				{
					// x0 is printed because it already holds the last x1 after the update inside
					// the loop.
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

	//Metodos get y set de x0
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
	
	//Metodos get y set de limites
	@Override
	public double geta()
	{
		// Fixed-point iteration uses no interval, so the limit getters return 0 and the setters
		// ignore their argument; getx1 and setx1 behave the same way.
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

	//Metodos get y set xn de limites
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
