package com.gi.androidutilities.util.zip;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Conversor {
	
	public final static String ENCODING_UTF8 = "UTF-8";
	

	/**
	 * Devuelve el contenido del InputStream que se recibe
	 * leyéndolo según el encodingEntrada
	 * @param is, InputStream
	 * @param encodingEntrada, Codificación del InputStream
	 * @return el contenido leído, o una cadena vacía si ocurre un error
	 */
	public static String inputStreamToString(InputStream is, String encodingEntrada){
		
		// Any read error resets it to empty, so callers cannot tell an empty input from a failure.
		String str="";
		
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is,encodingEntrada));
			// Reads up to the end of the stream, line breaks included.
			char[] buffer = new char[1024];
			for (int read; (read = br.read(buffer)) != -1;) {str+=new String(buffer, 0, read);}
		} catch (IOException e) {
			str="";
		}
		
		return str;
	}	
}
