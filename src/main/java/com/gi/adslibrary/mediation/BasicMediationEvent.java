package com.gi.adslibrary.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * Class de la cual heredan todos los mediation Ad de la libreria.
 */
public abstract class BasicMediationEvent implements IMediationEvent {

	/**
	 * Log tag for subclasses' shared helpers.
	 */
	private static final String TAG = BasicMediationEvent.class.getSimpleName();
	 /**
	  * Server parameters look like "key=value;key=value".
	  */
	 private static final String PARAM_SEPARATOR = ";";
	 private static final String PARAM_ASIGNATOR = "=";
	 
	 //Cuando en un medield se pide limpieza los adsManager deben poner en true 
	 //este atributo
	 protected boolean readyToClean = false;
	 
	 /**
	  * Funcion para limpiar los Ad del provider.
	  * @return
	  */
	 public abstract boolean cleanAds();
	 
	/**
	 * Funcion para chequear los parametros enviados por el admob.
	 * @param parameter
	 * @return
	 */
	public Map<String, String> checkParameters(String parameter) {
		// Returns null for a null or empty string, so callers treat null as "no parameters".
		Map<String, String> results = null;
		if (parameter != null && parameter.length() > 0) {
			String[] params = parameter.split(PARAM_SEPARATOR);
			if (params != null && params.length > 0) {
				results = new HashMap<String, String>();
				for (String par : params) {
					// Pieces without "=" or with an empty value are skipped. A value that itself
					// contains "=" keeps only the text up to the second "=", so "a=b=c" stores
					// "b".
					String[] values = par.split(PARAM_ASIGNATOR);
					if (values != null && values.length > 1) {
						// Keys are lower-cased, so lookups must use lower-case names; values keep
						// their case.
						results.put(values[0].toLowerCase(), values[1]);
					}
				}
			}
		}

		return results;
	}

	/**
	 * Devuelve el parametro int del adMobParameter.
	 * @param adMobParameter
	 * @param nameParameter
	 * @return 0 si no encuentra el adMobParameter o el parametro.
	 */
	public int getParameterInt(Map<String, String> adMobParameter, String nameParameter) {
		// Missing or non-numeric values both give 0, so 0 cannot be told apart from an absent
		// parameter.
		int response = 0;
		// The map must not be null; a null map throws here.
		if (adMobParameter.containsKey(nameParameter)) {
			try {
				response = Integer.parseInt(adMobParameter.get(nameParameter));
			} catch (Exception e) {
				// Cualquier error response sera igual a 0.
				e.printStackTrace();
				response = 0;
			}
		}
		return response;
	}

	/**
	 * Devuelve un parametro string de adMobParameter.
	 * @param adMobParameter
	 * @param nameParameter
	 * @return '' si no se encuentra el adMobParameter, de lo contrario el valor de ese parametro de AdMob.
	 */
	public String getParameterString(Map<String, String> adMobParameter, String nameParameter) {
		// An absent key gives "", while a key mapped to null gives null.
		String response = "";
		if (adMobParameter.containsKey(nameParameter)) {
			try {
				response = adMobParameter.get(nameParameter);
			} catch (Exception e) {
				// Cualquier error response sera igual a vacio.
				e.printStackTrace();
				response = "";
			}
		}
		return response;
	}
	
	/**
	 * Devuelve un parametro boolean de adMobParameter.
	 * @return null si no se encuentra el parametro.
	 */
	public Boolean getParameterBoolean(Map<String, String> adMobParameter,String nameParameter) {
		// Null means the key is absent; any present value other than "true" (case-insensitive)
		// gives false.
		Boolean response = null;
		
		if (adMobParameter.containsKey(nameParameter)) {
			try {
				response = Boolean.parseBoolean(adMobParameter.get(nameParameter));
			} catch (Exception e) {
				// Cualquier error response sera igual a null.
				e.printStackTrace();
			}
		}
		
		return response;
	}
	
	/**
	 * Cuando es necesario se llama al metodo cleanAds() 
	 * para hacerlo asincronicamente oprimero se pide limpieza
	 * pero todavia no se limpio entonces asi indicamos cuando se
	 * limpio realmente.
	 */
	public boolean isReadyToClean() {
		return readyToClean;
	}

	/**
	 * Cuando es necesario se llama al metodo cleanAds() 
	 * para hacerlo asincronicamente oprimero se pide limpieza
	 * pero todavia no se limpio entonces asi indicamos cuando se
	 * limpio realmente.
	 */
	public void setReadyToClean(boolean readyToClean) {
		this.readyToClean = readyToClean;
	}

	/**
	 * Devuelve el tag de la plataforma para identificarlo.
	 */
	public abstract String getPublisher();
}
