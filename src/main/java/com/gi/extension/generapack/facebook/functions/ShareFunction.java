/*
 * Starts a Facebook share from ActionScript. It builds a Bundle holding the link plus name/value
 * pairs taken from two parallel arrays. When the native share dialog can be shown, it passes that
 * Bundle and a callback name to ShareActivity through an Intent. The call returns true if the
 * activity was started, false if the dialog is unavailable, and null on any error.
 */
package com.gi.extension.generapack.facebook.functions;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.widget.FacebookDialog;
import com.gi.extension.generapack.GeneraPackExtension;
import com.gi.extension.generapack.facebook.ShareActivity;

public class ShareFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		FREObject featureEnabled = null;

		try {
			final String link = args[0].getAsString();

			FREArray parameters = (FREArray) args[1];
			FREArray values = (FREArray) args[2];

			final String callback = args[3].getAsString();

			// Only the names array sets the loop count, so the values array must hold at least as
			// many entries.
			long arrayLength = parameters.getLength();
			Bundle finalParams = new Bundle();

			// The link is put first, so a pair named "link" in the arrays overwrites it.
			finalParams.putString("link", link);

			for (int i = 0; i < arrayLength; i++) {
				String parameterName = parameters.getObjectAt(i).getAsString();
				String parameterValue = values.getObjectAt(i).getAsString();
				finalParams.putString(parameterName, parameterValue);
			}

			GeneraPackExtension.log("compartir " + link);

			// When this check fails, nothing is started and ActionScript receives false instead of
			// an error.
			if (FacebookDialog.canPresentShareDialog(context.getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

				// The extras are keyed by ShareActivity.extraPrefix, so ShareActivity must read
				// exactly these two keys.
				Intent intent = new Intent(context.getActivity().getApplicationContext(), ShareActivity.class);
				intent.putExtra(ShareActivity.extraPrefix+".parameters", finalParams);
				intent.putExtra(ShareActivity.extraPrefix+".callback", callback);

				context.getActivity().startActivity(intent);
				featureEnabled = FREObject.newObject(true);

			} else {
				featureEnabled = FREObject.newObject(false);
			}

		} catch (Exception e) {
			GeneraPackExtension.log("Ha ocurrido un error al compartir", e);
			// Null, unlike false, tells ActionScript that the arguments or the launch failed
			// rather than that the dialog is unavailable.
			featureEnabled = null;
		}

		return featureEnabled;
	}
}
