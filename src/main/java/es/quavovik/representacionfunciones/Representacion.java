package es.quavovik.representacionfunciones;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import expr.Expr;
import expr.Parser;
import expr.SyntaxException;
import expr.Variable;

import java.text.DecimalFormat;

/**
 * Plots ecuacion for x in [a, b]. The x axis sits at mid-height, and both axes share one
 * pixels-per-unit scale.
 */
public class Representacion extends View {

	// mínimo valor del eje X
	protected double a = -3;
	// máximo valor del eje X
	protected double b = -3;
	/**
	 * Pixels per x unit. It is recomputed on every draw and read by PantallaGrafica to convert
	 * swipe distances.
	 */
	protected double intervalo = 0;
	protected String ecuacion = "";

	public Representacion(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas) {
		double i;
		DecimalFormat df = new DecimalFormat("#.##");
		// Medimos el ancho de la pantalla
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Creamos un objeto Paint (pincel)
		Paint p = new Paint();
		// Calculo del intervalo entre los puntos necesarios para hacerlos funcionar.
		double diferencia = b - a;
		// inc is the x step per pixel column. a = -3, b = 3, width 600 gives inc 0.01 and
		// intervalo 100.
		double inc=diferencia/width;
		// Calculamos el intervalo utilizado por la aplicación al ocupado por Canvas
		intervalo=width/diferencia;
		
		// Dibujado de los ejes
		p.setARGB(255, 0, 0, 0);
		// Eje X
		p.setStrokeWidth(3);
		canvas.drawLine(0, (height / 2), width, (height / 2), p);
		// Puntos
		p.setStrokeWidth(1);
		//De izquierda a derecha
		double posicion1 = a;
		// Vertical grid lines go every intervalo pixels. Labels start at a and step by 1, so they
		// are whole numbers only when a is.
		for (i = 0; i < width; i += (width / diferencia)) {
			canvas.drawLine((float) i, 0, (float) i, height, p);
			String cadena = df.format(posicion1);
			canvas.drawText(cadena, (float) (i + 2), (height / 2) + 15, p);
			posicion1++;
		}
		//De arriba a abajo
		double posicion2 = 0;
		// Horizontal lines reuse the width-based step, so one y unit takes as many pixels as one x
		// unit. The upper half is labelled 0, 1, 2 and so on; the lower half runs from -1
		// downward.
		for (i = (height / 2); i >= 0; i -= (width / diferencia)) {
			canvas.drawLine(0, (float) i, width, (float) i, p);
			String cadena = df.format(posicion2);
			canvas.drawText(cadena, 2, (float) (i - 5), p);
			posicion2++;
		}
		posicion2 = -1;
		for (i = (height/2)+(width/diferencia); i < height; i += (width / diferencia)) {
			canvas.drawLine(0, (float) i, width, (float) i, p);
			String cadena = df.format(posicion2);
			canvas.drawText(cadena, 2, (int) (i-5), p);
			posicion2--;
		}

		// Dibujamos la funcion
		p.setARGB(255, 255, 0, 0);
		p.setStrokeWidth(2);
		Parser parser = new Parser();
		Variable x = Variable.make("x");
		parser.allow(x);
		Expr expr;
		try {
			// Only the variable x is allowed, so any other name makes parsing throw.
			expr = parser.parseString(ecuacion);
			i=0;
			// i counts pixel columns, with one sample of the function per column.
			for(double xActual=a;xActual<b;xActual+=inc,i++){
				double a0=xActual;
				x.setValue(a0);
				double y0orig=expr.value();
				if(!Double.isNaN(y0orig) && !Double.isInfinite(y0orig)){
					// Maps the value to screen y: zero at mid-height, positive upward.
					y0orig=(height/2)-(width/diferencia)*y0orig;
					double y0=y0orig;
					double a1=a0+inc;
					double a1orig=a1;
					x.setValue(a1);
					double y1orig=expr.value();
					if(!Double.isNaN(y1orig) && !Double.isInfinite(y1orig)){
						y1orig=(height/2)-(width/diferencia)*y1orig;
						double y1=y1orig;
						// Both ends are on screen. Bisect between them, adding points until
						// neighbours are within 1 px, so steep parts draw as a continuous stroke
						// rather than two dots.
						if(y0>=0 && y0<=height && y1>=0 && y1<=height){//Si ambas están dentro, pintamos puntos y mitad de incremento.
							canvas.drawPoint((float) i, (float) y0, p);
							canvas.drawPoint((float) (i+1), (float) y1, p);
							double incaux=inc;
							boolean continuar=true;
							while(Math.abs(y0-y1)>1){
								incaux/=2;
								if(a0+incaux!=a0){ //Si el incremento ya no mueve el punto (un salto de la función), se para el bucle
									a1=a0+incaux;
									x.setValue(a1);
									y1=expr.value();
									if(!Double.isNaN(y1) && !Double.isInfinite(y1)){
										y1=(height/2)-(width/diferencia)*y1;
										if(y1>=0 && y1<=height)
											canvas.drawPoint((float) i, (float) y1, p);
										else //Si el punto obtenido está por debajo u por arriba y el nuevo sigue igual
											if((y0<0 || y0>height) && (y1<0 || y1>height)){
												continuar=false;
												break;
											}
										// Once the gap is closed, step from the new point toward
										// the original right end with the remaining part of inc.
										if(Math.abs(y0-y1)<=1){//Nos movemos ya que el hueco es pequeño
											a0=a1;
											y0=y1;
											y1=y1orig;
											incaux=inc-incaux;
											if(!((y0<0 || y0>height) && (y1<0 || y1>height)))
												continue;
											else
												break; //Volvemos al principio y salimos
										}
									}
								}else break;
							}
							// Repeats the bisection from the right end leftward when the first
							// pass stopped with both points off screen.
							if(!continuar){ //No se ha logrado mediante el primer bucle, hacemos el segundo.
								incaux=inc;y1=y1orig;y0=y0orig;a1=a1orig;
								while(Math.abs(y0-y1)>1){
									incaux/=2;
									if(a1-incaux!=a1){ //Si el incremento ya no mueve el punto (un salto de la función), se para el bucle
										a0=a1-incaux;
										x.setValue(a0);
										y0=expr.value();
										if(!Double.isNaN(y0) && !Double.isInfinite(y0)){
											y0=(height/2)-(width/diferencia)*y0;
											if(y0>=0 && y0<=height)
												canvas.drawPoint((float) (i+1), (float) y0, p);
											else
												if((y0<0 || y0>height) && (y1<0 || y1>height)){
													break;
												}
											if(Math.abs(y0-y1)<=1){//Nos movemos ya que el hueco es pequeño
												a1=a0;
												y1=y0;
												y0=y0orig;
												if(!((y0<0 || y0>height) && (y1<0 || y1>height))){
													incaux=inc-incaux;
													continue;
												}
												else
													break;
											}
										}
									}else break;
								}
							}
						}else{ //Si uno de los puntos dibujados está dentro, el otro fuera.
							// Only the left end is visible, so bisect rightward toward the screen
							// edge.
							if(y0>=0 && y0<=height){ //Si el primero está dentro el segundo dibujado no
								canvas.drawPoint((float) i, (float) y0, p); //dibujamos el primero
								double incaux=inc;
								while(Math.abs(y0-y1)>1){ //Dibujamos desde izquierda a derecha
									incaux/=2;
									if(a0+incaux!=a0){
										a1=a0+incaux;
										x.setValue(a1);
										y1=expr.value();
										if(!Double.isNaN(y1) && !Double.isInfinite(y1)){
											y1=(height/2)-(width/diferencia)*y1;
											if(y1>=0 && y1<=height)
												canvas.drawPoint((float) i, (float) y1, p);
											else
												if((y0<0 || y0>height) && (y1<0 || y1>height)){
													break;
												}
											if(Math.abs(y0-y1)<=1){//Nos movemos ya que el hueco es pequeño
												a0=a1;
												y0=y1;
												y1=y1orig;
												if((y0<0 || y0>height) && (y1<0 || y1>height)){
													break;
												}
												incaux=inc-incaux;
											}
										}
									}else break;
								}
							}else //Si el segundo está dentro, el primero no
								if(y1>=0 && y1<=height){
									canvas.drawPoint((float) (i+1), (float) y1, p);
									double incaux=inc;
									while(Math.abs(y0-y1)>1){ //Dibujamos desde derecha a izquierda
										incaux/=2;
										if(a1-incaux!=a1){
											a0=a1-incaux;
											x.setValue(a0);
											y0=expr.value();
											if(!Double.isNaN(y0) && !Double.isInfinite(y0)){
												y0=(height/2)-(width/diferencia)*y0;
												if(y0>=0 && y0<=height)
													canvas.drawPoint((float) (i+1), (float) y0, p);
												else
													if((y0<0 || y0>height) && (y1<0 || y1>height)){
														break;
													}
												if(Math.abs(y0-y1)<=1){//Nos movemos ya que el hueco es pequeño
													a1=a0;
													y1=y0;
													y0=y0orig;
													if((y0<0 || y0>height) && (y1<0 || y1>height)){
														break;
													}
													incaux=inc-incaux;
												}
											}
										}else break;
									}
								}
						}
					}
				}
			}
		} catch (SyntaxException e) {
			// On a parse error the axes, grid and label are still drawn, but no curve is.
			Log.d("RENOL", e.explain());
		}
		
		//Colocamos el texto de la función
		p.setARGB(255, 0, 0, 255);
		p.setTextSize(20);
		// Drawn last so it stays on top of the grid and the curve.
		canvas.drawText("f(x) = "+ecuacion, 10, 30, p);
	}

	public double geta() {
		return a;
	}

	public void seta(double a) {
		this.a = a;
	}

	public double getb() {
		return b;
	}

	public void setb(double b) {
		this.b = b;
	}
	
	public double getintervalo(){
		return intervalo;
	}
	
	public void setintervalo(double intervalo){
		this.intervalo=intervalo;
	}

	public String getecuacion() {
		return ecuacion;
	}

	public void setecuacion(String func) {
		this.ecuacion = func;
	}
}
