/*
 * Returns the SIM country code reported by the device's TelephonyManager as an ActionScript
 * string.
 */
package com.gi.localeutil.functions;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetSimCountryIsoFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        TelephonyManager telephonyManager = (TelephonyManager) freContext.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        FREObject object = null;

        try {
            // Appending an empty string turns a null code into the text null. If newObject throws
            // on the wrong thread, the trace is printed and null is returned.
            object = FREObject.newObject(telephonyManager.getSimCountryIso() + "");
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        return object;
    }
}
