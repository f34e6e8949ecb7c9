/*
 * Starts a dialog activity from four arguments: a method name, parallel arrays of keys and values,
 * and a callback name. The keys and values become a Bundle of strings. The method, the Bundle and
 * the callback are passed to the activity as intent extras named with the activity's prefix. Each
 * argument is read in its own try block, so one failure is logged and leaves only that value null
 * or partial.
 */
package com.midedor.ane.AirFacebook.functions;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midedor.ane.AirFacebook.DialogActivity;
import com.gi.extension.generapack.GeneraPackExtension;

public class DialogFunction implements FREFunction {
	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		// get the method which is called in the dialog
		String method = null;
	    // If reading fails, method stays null and is still put in the intent.
	    try {
	    	method = _args[0].getAsString();
	    } catch (Exception e) {
	    	GeneraPackExtension.log("ERROR - " + e.getMessage());
	    }
	    
	    // create the parameters bundle
	    Bundle parameters = new Bundle();
	    FREArray keysArray = (FREArray)_args[1];
	    FREArray valuesArray = (FREArray)_args[2];
	    // get the params and build the BUndle structure
	    try {
		    // The key array's length sets the loop count. If the values array is shorter, the
		    // exception stops the loop, and the pairs added before it stay in the Bundle.
		    long size = keysArray.getLength();
		    for (int i = 0; i < size; i++) {
		    	String key = keysArray.getObjectAt(i).getAsString();
		    	String value = valuesArray.getObjectAt(i).getAsString();
		    	parameters.putString(key, value);
		    }
	    } catch (Exception e) {
	    	GeneraPackExtension.log("ERROR - " + e.getMessage());
	    }
	
	    // get the callback function name
	    String callback = null;
	    try {
	    	callback = _args[3].getAsString();
	    } catch (Exception e) {
	    	GeneraPackExtension.log("ERROR - " + e.getMessage());
	    }
	    
	    // create and show the dialog
		Intent dialogIntent = new Intent(_context.getActivity().getApplicationContext(), DialogActivity.class);
		// The three extra names are built from the same prefix.
		dialogIntent.putExtra(DialogActivity.extraPrefix + ".method", method);
		dialogIntent.putExtra(DialogActivity.extraPrefix + ".parameters", parameters);
		dialogIntent.putExtra(DialogActivity.extraPrefix + ".callback", callback);
		_context.getActivity().startActivity(dialogIntent);
		
		return null;
	}
}
