package es.quavovik.resolucion;

import es.quavovik.ajustes.Ajustes;
import es.quavovik.interfazgrafica.PantallaInicial;
import es.quavovik.interfazgrafica.R;

import expr.Expr;
import expr.Variable;

/**
 * Bisection on [a, b]. Each call either halves the interval once (velocidad 0) or loops until it
 * stops (velocidad 1), and returns the text to show.
 */
public class Biseccion extends Metodo
{
	protected double a;
	protected double b;
	/**
	 * Value of f(a) given at construction, of which only the sign is read. It is never
	 * re-evaluated, which holds because a only moves to points where f has that same sign.
	 */
	protected double valora;
	
	
	//Constructor
	public Biseccion(double numa, double numb, double e, String ecu, double numvalora, Variable varx, Expr expre)
	{
		a = numa;
		b = numb;
		error = e;
		ecuacion = ecu;
		valora = numvalora;
		x = varx;
		expresion = expre;
	}
	
	//Realiza un paso de Biseccion y devuelve un String con ese paso
	@Override
	public String EjecutarPaso()
	{
		//'String' sera el resultado con los valores que nos pide el metodo
		String cadena = PantallaInicial.getContext().getString(R.string.valoresiniciales);
		cadena = cadena + PantallaInicial.getContext().getString(R.string.ecuacion) + ": f(x) = " + ecuacion + "\n";
		cadena = cadena + PantallaInicial.getContext().getString(R.string.intervalo) + ": [a, b] = [" + a + ", " + b + "]\n";
		cadena = cadena + PantallaInicial.getContext().getString(R.string.valores) + ": ";
		// A valora of 0 or less is reported as f(a)<0 and f(b)>0.
		if(valora > 0)
			cadena = cadena + "f(a)>0 y f(b)<0\n"; 
		else
			cadena = cadena + "f(a)<0 y f(b)>0\n";
		cadena = cadena + "-Error: "+PantallaInicial.getContext().getString(R.string.epsilonigual)+" " + error + "\n";
		
		//paso a paso... 
		if(Ajustes.getvelocidad() == 0)
		{
			cadena = cadena + PantallaInicial.getContext().getString(R.string.pasos);
			cadena = cadena +"\n" + PantallaInicial.getContext().getString(R.string.biseccion1)+ "\n";
			// Example: [a, b] = [0, 2] gives c = 1.
			double c = (a + b)/2.0;
			// Once a and b are adjacent doubles, the midpoint rounds to one of them and the
			// interval cannot shrink further. acabado 1 marks that precision is exhausted.
			if(c == a || c == b)
				acabado = 1;
			cadena = cadena + "\tc = (a + b)/2 = ("+a+" + "+b+")/2 = "+c+"\n";
			cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.biseccion21)+" f(x)="+ecuacion+" "+PantallaInicial.getContext().getString(R.string.biseccion22)+":\n";
			
			//pongo en x c
			x.setValue(c);
			//valor de f(c)
			valor = expresion.value();
			if(!Double.isNaN(valor) && !Double.isInfinite(valor))
			{
				// The endpoint whose f shares the sign of f(c) is replaced by c, so f(a) and f(b)
				// keep opposite signs. Example: valora > 0 and f(c) > 0 give a = c.
				if(valor > 0)
				{
					cadena = cadena + "\tf(c)>0\n";
					//se busca solucion entre c y b
					if(valora > 0)
					{
						a = c;
						cadena = cadena + PantallaInicial.getContext().getString(R.string.biseccion31)+a+", "+b+"]\n";
					}
					//se busca solucion entre a y c
					else
					{
						b = c;
						cadena = cadena + PantallaInicial.getContext().getString(R.string.biseccion32)+a+", "+b+"]\n";
					}
				}
				else if(valor < 0)
				{
					cadena = cadena + "\tf(c)<0\n";
					//se busca solucion entre c y b
					if(valora < 0)
					{
						a = c;
						cadena = cadena + PantallaInicial.getContext().getString(R.string.biseccion33)+a+", "+b+"]\n";
					}
					//se busca solucion entre a y c
					else
					{
						b = c;
						cadena = cadena + PantallaInicial.getContext().getString(R.string.biseccion34)+a+", "+b+"]\n";
					}
				}
				else
				{
					// With f(c) exactly 0 neither bound moves. |f(c)| is then 0, so the end test
					// below succeeds for any positive error.
					cadena = cadena + "\tf(c)=0\n";
					cadena = cadena + PantallaInicial.getContext().getString(R.string.biseccion35);
				}
				cadena = cadena + PantallaInicial.getContext().getString(R.string.metodoserror);
				cadena = cadena + "\t"+PantallaInicial.getContext().getString(R.string.epsilonigual)+"|f(c)| = |f(" + c + ")| = " + Math.abs(valor);
				//calculo el error
				if(Math.abs(valor) < error)
				{
					cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.fin);
					cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.finsolucion) + " x = "+String.valueOf(c);
				}
				else if(acabado == 1 || Math.abs(valor) == Double.MAX_VALUE || Math.abs(valor) == Double.MIN_VALUE)
				{
					acabado=1;
					// The message depends only on whether the last |f(c)| is above 1.
					if(Math.abs(valor) > 1)
						cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.biseccionerrorgrande);
					else
						cadena = cadena + "\n" + PantallaInicial.getContext().getString(R.string.errorpeque);
				}
			}
			else
			{
				// A NaN or infinite f(c) ends the method with no solution.
				acabado = 2; //solucion imposible
				cadena = cadena + "\tf(c) "+PantallaInicial.getContext().getString(R.string.nohay);
				cadena = cadena + PantallaInicial.getContext().getString(R.string.noexiste);
			}
		}
		else
		{
			//todo directamente
			if(Ajustes.getvelocidad() == 1)
			{
				cadena = cadena + PantallaInicial.getContext().getString(R.string.finsolucion);
				double c;
				do
				{
					c = (a + b)/2.0;
					if(c == a || c == b)
						acabado = 1;
					//pongo en x c
					x.setValue(c);
					//valor de f(c)
					valor = expresion.value();
					
					if(Double.isNaN(valor) || Double.isInfinite(valor))
					{
						acabado = 2; //solucion imposible
						cadena = cadena + "-" + PantallaInicial.getContext().getString(R.string.solucion) + ": "+PantallaInicial.getContext().getString(R.string.nohay);
						cadena = cadena + PantallaInicial.getContext().getString(R.string.noexistebiseccion);
						break;
					}
					
					// Same sign rule as the single step. If valor is exactly 0 neither bound
					// moves, and the loop condition ends the loop.
					if(valor > 0)
					{
						//se busca solucion entre c y b
						if(valora > 0)
							a = c;
						//se busca solucion entre a y c
						else
							b = c;
					}
					else if(valor < 0)
					{
						//se busca solucion entre c y b
						if(valora < 0)
							a = c;
						//se busca solucion entre a y c
						else
							b = c;
					}
					
					if(acabado == 1 || Math.abs(valor) == Double.MAX_VALUE || Math.abs(valor) == Double.MIN_VALUE)
					{
						acabado=1;
						if(Math.abs(valor) > 1)
							cadena = cadena + "-Error: " +PantallaInicial.getContext().getString(R.string.epsilonigual)+" " + String.valueOf(Math.abs(valor)) + "\n" + PantallaInicial.getContext().getString(R.string.biseccionerrorgrande);
						else
							cadena = cadena + "-Error: " +PantallaInicial.getContext().getString(R.string.epsilonigual)+" " + String.valueOf(Math.abs(valor)) + "\n" + PantallaInicial.getContext().getString(R.string.errorpeque);
						break;
					}
				}while(Math.abs(valor) >= error);
				
				
				// acabado is still 0 only when the loop ended by |f(c)| < error. c is the last
				// midpoint evaluated.
				if(acabado == 0)
				{
					cadena = cadena + "-" + PantallaInicial.getContext().getString(R.string.solucion) + ": x = "+String.valueOf(c)+"\n" +"\t-Error: "+PantallaInicial.getContext().getString(R.string.epsilonigual)+" "+String.valueOf(Math.abs(valor));
				}
				
				return cadena;
			}
			else
				cadena = null;
		}
		
		return cadena;
	}
	
	//Metodos get y set de los limites
	@Override
	public double geta() {
		return a;
	}
	@Override
	public void seta(double num) {
		a = num;
	}

	@Override
	public double getb() {
		return b;
	}

	@Override
	public void setb(double num) {
		b = num;
	}

	//Metodos get y set xn de los limites
	@Override
	public double getx0() {
		// Bisection has no x(n). These getters return 0 and the setters ignore their argument.
		return 0;
	}

	@Override
	public void setx0(double num) {
	}

	@Override
	public double getx1() {
		return 0;
	}

	@Override
	public void setx1(double num) {

	}

}
