/* Stand-in for Parse's PushService: channel subscriptions (with the activity each opens) persist per Parse application. */
package com.parse;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class PushService {

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		Parse.store(context).edit().putString("defaultPushCallback", cls.getName()).commit();
	}

	/**
	 * Only the local preferences change in this stub; the Parse SDK's subscribe also records the
	 * channel with the Parse server.
	 */
	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		Set<String> channels = getSubscriptions(context);
		channels.add(channel);
		Parse.store(context).edit().putStringSet("channels", channels).putString("channel." + channel, cls.getName()).commit();
	}

	public static void unsubscribe(Context context, String channel) {
		Set<String> channels = getSubscriptions(context);
		channels.remove(channel);
		Parse.store(context).edit().putStringSet("channels", channels).remove("channel." + channel).commit();
	}

	public static Set<String> getSubscriptions(Context context) {
		return new TreeSet<String>(Parse.store(context).getStringSet("channels", new HashSet<String>()));
	}
}
