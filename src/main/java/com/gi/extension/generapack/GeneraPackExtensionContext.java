/*
 * Gives the AIR runtime the extension's native functions: getFunctions maps each name that
 * ActionScript calls to an FREFunction instance. The functions fall into four groups: a debug
 * switch, Facebook session and dialog calls, Facebook app-event logging, and Parse push and
 * analytics calls. The runtime asks for this map after GeneraPackExtension.createContext has built
 * the context. The three static Facebook fields live at class level, so they outlive any single
 * context instance.
 */
package com.gi.extension.generapack;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.facebook.Session;
import com.facebook.android.Facebook;
import com.midedor.ane.AirFacebook.LoginActivity;
import com.midedor.ane.AirFacebook.functions.CloseSessionAndClearTokenInformationFunction;
import com.midedor.ane.AirFacebook.functions.DialogFunction;
import com.midedor.ane.AirFacebook.functions.GetAccessTokenFunction;
import com.midedor.ane.AirFacebook.functions.GetExpirationTimestampFunction;
import com.midedor.ane.AirFacebook.functions.InitFunction;
import com.midedor.ane.AirFacebook.functions.IsSessionOpenFunction;
import com.midedor.ane.AirFacebook.functions.OpenSessionWithPermissionsFunction;
import com.midedor.ane.AirFacebook.functions.PublishInstallFunction;
import com.midedor.ane.AirFacebook.functions.ReauthorizeSessionWithPermissionsFunction;
import com.midedor.ane.AirFacebook.functions.RequestWithGraphPathFunction;
import com.gi.extension.generapack.facebook.functions.LogEventAddedToCartFunction;
import com.gi.extension.generapack.facebook.functions.LogEventArchievedLevelFunction;
import com.gi.extension.generapack.facebook.functions.LogEventCompleteRegistrationFunction;
import com.gi.extension.generapack.facebook.functions.LogEventCompleteTutorialFunction;
import com.gi.extension.generapack.facebook.functions.LogEventPurchasedFunction;
import com.gi.extension.generapack.facebook.functions.LogEventSpentCreditsFunctions;
import com.gi.extension.generapack.facebook.functions.LogEventUnlockedArchievementFunction;
import com.gi.extension.generapack.facebook.functions.ShareFunction;
import com.gi.extension.generapack.functions.EnableLog;
import com.gi.extension.generapack.parse.functions.ParseInitFunction;
import com.gi.extension.generapack.parse.functions.ParsePushSubscribeFunction;
import com.gi.extension.generapack.parse.functions.ParsePushSubscriptionsFunction;
import com.gi.extension.generapack.parse.functions.ParsePushUnsubscribeFunction;
import com.gi.extension.generapack.parse.functions.ParseTrackEventFunction;

import java.util.HashMap;
import java.util.Map;

public class GeneraPackExtensionContext extends FREContext {

	/**
	 * Static, so one session is shared by every context instance and by any class that reads it;
	 * disposing a context does not clear it.
	 */
	public static Session session;
	public static Facebook facebook;
	public static LoginActivity facebookLoginActivity;
	
	@Override
	public void dispose() {
		// Nulls the extension's shared reference, so GeneraPackExtension.log stops sending status
		// events to a disposed context and GeneraPackExtension.getResourceId throws until a new
		// context is created.
		GeneraPackExtension.context = null;
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		
		// Builds a fresh map on each call. Keys are matched by exact string, so renaming one
		// breaks the ActionScript call that uses it, and a repeated key would silently replace the
		// earlier function.
		Map<String, FREFunction> funciones = new HashMap<String, FREFunction>();
		
		// DEBUG
		funciones.put("activateDebug", new EnableLog());
		
		// FACEBOOK
		funciones.put("FBInit", new InitFunction());
		// The Facebook functions are all prefixed "FB" so they stay apart from the Parse names in
		// the same flat namespace.
		funciones.put("FBGetAccessToken", new GetAccessTokenFunction());
		funciones.put("FBGetExpirationTimestamp", new GetExpirationTimestampFunction());
		funciones.put("FBIsSessionOpen", new IsSessionOpenFunction());
		funciones.put("FBOpenSessionWithPermissions", new OpenSessionWithPermissionsFunction());
		funciones.put("FBReauthorizeSessionWithPermissions", new ReauthorizeSessionWithPermissionsFunction());
		funciones.put("FBCloseSessionAndClearTokenInformation", new CloseSessionAndClearTokenInformationFunction());
		funciones.put("FBRequestWithGraphPath", new RequestWithGraphPathFunction());
		funciones.put("FBDialog", new DialogFunction());
		funciones.put("FBPublishInstall", new PublishInstallFunction());
		funciones.put("FBShare", new ShareFunction());
		
		// FACEBOOK EVENTS
		funciones.put("FBLogEventAddedToCart", new LogEventAddedToCartFunction());
		funciones.put("FBLogEventCompleteTutorial", new LogEventCompleteTutorialFunction());
		funciones.put("FBLogEventCompleteRegistration", new LogEventCompleteRegistrationFunction());
		funciones.put("FBLogEventArchievedLevel", new LogEventArchievedLevelFunction());
		funciones.put("FBLogEventUnlockedArchievement", new LogEventUnlockedArchievementFunction());
		funciones.put("FBLogEventSpentCredits", new LogEventSpentCreditsFunctions());
		// Each of these seven event functions catches every exception, logs it only when debug is
		// on, and returns null, so a bad argument never reaches ActionScript as an error.
		funciones.put("FBLogEventPurchased", new LogEventPurchasedFunction());
		
		// PARSE
		funciones.put("ParseInit", new ParseInitFunction());
		// The Parse functions are registered last, with the prefix "Parse".
		funciones.put("ParsePushSubscribe", new ParsePushSubscribeFunction());
		funciones.put("ParsePushUnsubscribe", new ParsePushUnsubscribeFunction());
		funciones.put("ParsePushSubscriptions", new ParsePushSubscriptionsFunction());
		funciones.put("ParseTrackEvent", new ParseTrackEventFunction());

		return funciones;
	}
}
