package es.quavovik.interfazgrafica;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Almacenamiento y manejo de las ecuaciones consultadas por el usuario
 * <p>
 * Devuelve, guarda y elimina las ecuaciones de la base de datos.
 * 
 *
 */
public class Ecuaciones extends SQLiteOpenHelper{
	/**
	 * Contructor de la clase.
	 * <p>
	 * @param context El contexto asociado a la aplicación.
	 * @param name El nombre asignado a la base de datos.
	 * @param factory Clase para crear cursores.
	 * @param version El número asociado a la versión
	 * @see Cursor
	 */
	public Ecuaciones(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	/**
	 * Crea la tabla ecuaciones al crear la base de datos.
	 * <p>
	 * (no se incluyen ecuaciones iniciales).
	 * <p>
	 * @see SQLiteOpenHelper#onCreate(SQLiteDatabase db)
	 */
	@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE ecuaciones (codigo int PRIMARY KEY, ecuacion text)");
		}
	/** Actualiza la tabla ecuaciones.
	 * <p>
	 * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	 */
	@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, so every stored equation is lost on upgrade.
			db.execSQL("DROP TABLE if EXISTS ecuaciones");
			db.execSQL("CREATE TABLE ecuaciones (codigo int PRIMARY KEY, ecuacion text)");
		}
	/**
	 * Devuelve las ecuaciones introducidas por el usuario almacenadas en la base de datos.
	 * <p>
	 * @return Las ecuaciones ordenadas por su código, o null si no hay ninguna.
	 */
	public String[] getEcuaciones(){
		String[] ecuaciones;
		// Abre la base de datos en modo escritura
		SQLiteDatabase basedatos1 = this.getWritableDatabase();
		// Abrimos el recordset y recuperamos el número de ecuaciones almacenadas
		Cursor fila = basedatos1.rawQuery("SELECT COUNT(*) FROM ecuaciones" , null);
		// Comprueba si existen ecuaciones
		if (fila.moveToFirst() && fila.getInt(0)>0){
			// Recupera el número de ecuaciones almacenadas
			int codigo=fila.getInt(0);
			// The array is sized by the row count, and rows are read by codes 1..count. If a code
			// in that range had no row, the trailing slots would stay null.
			ecuaciones= new String[codigo];
			// Recorre todas las ecuaciones y las devuelve ordenadas
			for (int i=1,j=0;i<=codigo;i++){
				fila.close();
				fila=basedatos1.rawQuery("SELECT ecuacion FROM ecuaciones WHERE codigo = " + i, null);
				if (fila.moveToFirst()){
					ecuaciones[j] =fila.getString(0);
					j++;
				}
			}
			fila.close();
			// The database is closed on every path, so the next call reopens it through the
			// helper.
			basedatos1.close();
		}
		else {
			fila.close();
			basedatos1.close();
			ecuaciones=null;
		}
		
		return ecuaciones;
	}
	
	/**
	 * Guarda en la base de datos una nueva ecuación.
	 * <p>
	 * @param ecuacion Ecuación complementada.
	 * @return 0 si se ha guardado, -1 si ya estaba guardada y -2 si se ha producido un error.
	 */
	public int insertEcuacion(String ecuacion){
		int resultado=0;
		// Abre la base de datos en modo escritura
		SQLiteDatabase basedatos2 = this.getWritableDatabase();
		
		try{
			// Obtenemos el número de ecuaciones existentes
			Cursor fila = basedatos2.rawQuery("SELECT COUNT(*) FROM ecuaciones" , null);
			int ecuaciones;
			// Comprueba que existan ecuaciones almacenadas en la tabla
			if (fila.moveToFirst() && fila.getInt(0)>0){
				// The new equation takes code count+1, which keeps the codes consecutive. For
				// example, with 3 rows the new one gets code 4.
				ecuaciones=fila.getInt(0);
				// Incrementa el identificador de la nueva ecuación
				ecuaciones++;
				// Comprueba si la nueva ecuación ya se ha almacenado.
				for (int i=0;i<ecuaciones;i++){
					fila.close();
					fila = basedatos2.rawQuery("SELECT ecuacion FROM ecuaciones WHERE codigo = " + (i+1), null);
					// The comparison is an exact string match, so a different spacing of the same
					// equation counts as new.
					if (fila.moveToFirst() && fila.getString(0).equals(ecuacion)){
						resultado=-1;
						break;
					}
				}
				
			}
			else {
				// An empty table starts the numbering at code 1.
				ecuaciones=1;
			}
			fila.close();
			// Comprueba si existe la ecuación. Si no existe, se almacena
			if (resultado==-1){
				basedatos2.close();
			}
			else{
				ContentValues registro = new ContentValues();
				registro.put("codigo",ecuaciones);
				registro.put("ecuacion",ecuacion);
				basedatos2.insert("ecuaciones", null, registro);
				basedatos2.close();
				resultado=0;
			}	
		} catch (Exception e){
			resultado=-2;
			basedatos2.close();
		}
		
		return resultado;
	}
	
	/**
	 * Elimina la ecuación deseada.
	 * <p>
	 * El apartado Eliminar muestra una lista de ecuaciones almacenadas en la base de datos.
	 * Al seleccionar una de ellas, esta función desplaza una posición las ecuaciones posteriores
	 * y elimina el último código, de modo que los códigos siguen siendo consecutivos.
	 * <p>
	 * @param orden Posición ordenada de la ecuación
	 * a eliminar.
	 * @return 0 si se ha eliminado correctamente, -1 en caso de error.
	 */
	public int deleteEcuacion(int orden){
		int resultado=0;
		SQLiteDatabase basedatos2 = this.getWritableDatabase();
		int codigo,i;
		try{
			// Se comprueba que haya ecuaciones en la base de datos
			Cursor fila = basedatos2.rawQuery("SELECT COUNT(*) FROM ecuaciones" , null);
			if (fila.moveToFirst() && fila.getInt(0)>0){
				codigo=fila.getInt(0);
				// Faltarían aún ecuaciones por recorrer en la base de datos
				if (orden<codigo-1){
					for (i=orden+2;i<=codigo;i++){
						fila.close();
						fila = basedatos2.rawQuery("SELECT ecuacion FROM ecuaciones WHERE codigo=" + i, null);
						if (fila.moveToFirst()){
							ContentValues registro = new ContentValues();
							registro.put("ecuacion",fila.getString(0));
							basedatos2.update("ecuaciones",registro , "codigo = " + (i-1), null);
						}				
					}
				}
			}
			else{
				// With an empty table, the delete below targets code orden+1, which matches no
				// row.
				codigo=orden+1;
			}
			fila.close();
			// After the shift, this code holds a duplicate of the previous row, or it is the
			// chosen row itself when that was last.
			basedatos2.execSQL("DELETE FROM ecuaciones WHERE codigo="+ codigo);
			basedatos2.close();
		}
		catch(Exception e){
			basedatos2.close();
			resultado=-1;
		}
		return resultado;
	}
}
