package es.quavovik.resolucion;

import expr.Expr;
import expr.Variable;

/**
 * Shared state of the root-finding methods. Subclasses fill the fields in their constructors, and
 * EjecutarPaso updates them.
 */
public abstract class Metodo
{	
	//Atributos globales 
	protected int acabado = 0; //0-> No ha finalizado  1-> existe solucion, pero no tiene demasiada precision  2->No existe solucion
	protected double error;
	/**
	 * Error measure of the last step: |f(c)| in bisection, |x(n+1) - x(n)| in the iterative
	 * methods.
	 */
	protected double valor;
	/**
	 * Starts at 1, so the first step's labels are x0 and x1.
	 */
	protected int paso = 1;
	/**
	 * Declared double and compared against the int paso.
	 */
	protected double NUM_ITERACIONES = 100;//numero de iteraciones maximos
	protected String ecuacion;
	
	protected Variable x;
	
	//Expresion del String ecuacion
	protected Expr expresion;
	
	//Constructor sin parametros
	public Metodo()
	{
		
	}
	/**
	 * Returns the text of the step, or null when Ajustes.getvelocidad() is neither 0 nor 1.
	 */
	public abstract String EjecutarPaso();

	//Estado de finalizacion del metodo
	public int getacabado()
	{
		return acabado;
	}
	public void setacabado(int num)
	{
		acabado = num;
	}
	
	//Error de aproximacion
	public double geterror()
	{
		return error;
	}
	public void seterror(double num)
	{
		error = num;
	}
	
	//Error de resolucion del paso
	public double getvalor()
	{
		return valor;
	}
	public void setvalor(double num)
	{
		valor = num;
	}
	
	//Paso realizado
	public int getpaso()
	{
		return paso;
	}
	public void setpaso(int num)
	{
		paso = num;
	}
	
	//Numero de iteraciones maximas
	public double getNUM_ITERACIONES()
	{
		return NUM_ITERACIONES;
	}
	public void setNUM_ITERACIONES(double num)
	{
		NUM_ITERACIONES = num;
	}
	
	//f(x)
	public String getecuacion()
	{
		return ecuacion;
	}
	public void setecuacion(String ecu)
	{
		ecuacion = ecu;
	}
	
	//Extremos del intervalo
	public abstract double geta();
	/**
	 * Methods without interval bounds return 0 and ignore the setter.
	 */
	public abstract void seta(double num);
	public abstract double getb();
	public abstract void setb(double num);
	
	//Valor inicial de xn
	public abstract double getx0();
	public abstract void setx0(double num);
	
	//Valor siguiente de xn+1
	public abstract double getx1();
	public abstract void setx1(double num);
	
}
