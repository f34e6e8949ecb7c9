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
		
		// Stays empty when the stream reports nothing ready at once, and any read error also
		// resets it to empty, so callers cannot tell an empty input from a failure.
		String str="";
		
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is,encodingEntrada));
			// Lines are joined with their line breaks dropped, and the loop ends as soon as
			// ready() is false, which may be before the end of the stream.
			while (br.ready()) {str+=br.readLine();}
		} catch (IOException e) {
			str="";
		}
		
		return str;
	}	
}
