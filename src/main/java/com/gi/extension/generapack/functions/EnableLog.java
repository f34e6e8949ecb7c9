/*
 * Turns on the extension's debug flag for the rest of the process, logs a confirmation and returns
 * null.
 */
package com.gi.extension.generapack.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.extension.generapack.GeneraPackExtension;

public class EnableLog implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		GeneraPackExtension.DEBUG = true;
		GeneraPackExtension.log("LOG ACTIVADO");
		return null;
	}

}
