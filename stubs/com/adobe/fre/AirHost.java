/*
 * Stand-in for the Adobe AIR runtime that loads the extensions, run on Robolectric as the Android host.
 * A script's first line names the FREExtension class; then one line a step:
 *   NAME [JSON arguments]   calls the function NAME and prints what it returns
 *   @sim [ISO]              sets the SIM's country (none without ISO)
 *   @androidId ID           sets the device's ANDROID_ID
 *   @png                    saves a PNG of the shown activity's window
 *   @wait SECONDS           lets time pass, so that alarms fire
 *   @notifications          prints the notifications posted in the status bar
 *   @tap [ID]               taps the posted notification ID (the last posted without ID)
 *   @playstore              installs the Play Store's billing service
 *   @crm APPID...           starts the push CRM stand-in for these applications
 *   @web PATH FILE          the web stand-in answers PATH, on any host, with FILE
 *   @offline                the device loses its network
 *   @locale LANG-COUNTRY    sets the phone's locale
 *   @push {EXTRAS}          Google's C2DM service delivers a push with these extras
 *   @unregister             the app unregisters from C2DM (C2DMManager.unregisterInGoogleC2DM)
 * Status events are printed as they are sent, and so is what the stand-ins record (app events, hits).
 * After each step Android does its part: the loopers idle until they and the threads the step started
 * are quiet, the activities that the code started are
 * shown (and saved as PNG), and a finished activity's result goes back to the one that asked for it.
 */
package com.adobe.fre;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;

import air.com.generamobile.colormaniaguess.AppEntry;

import com.android.vending.billing.PlayStoreBillingService;
import com.gi.pushlibrary.C2DMManager;
import com.google.android.c2dm.C2DMService;

import host.PushCrmServer;
import host.WebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AirHost {
	static Activity activity;
	private static List<String> printed = new ArrayList<String>();
	private static int pngs;
	private long waited;
	private final FREExtension extension;
	private final FREContext context;
	private final Map<String, FREFunction> functions;
	private final List<Activity> stack = new ArrayList<Activity>();
	private final List<Notification> posted = new ArrayList<Notification>();
	/** The log tags under which the stand-ins record what they were sent. */
	private static final List<String> STAND_IN_TAGS = Arrays.asList("FacebookSDK", "Parse", "GAv3", "comScore");
	private int logsSeen;
	private ShadowActivity.IntentSenderRequest answered;
	/** The Play Store's billing service, once @playstore offers it. */
	public PlayStoreBillingService playStore;
	/** The push CRM stand-in, once @crm starts it. */
	public PushCrmServer crm;
	/** The web stand-in, once @web starts it. */
	public WebServer web;

	public AirHost(String extensionClass) throws Exception {
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		stack.add(activity);
		logsSeen = ShadowLog.getLogs().size();
		extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
		extension.initialize();
		context = extension.createContext("");
		functions = context.getFunctions();
	}

	static void print(String line) {
		System.out.println(line);
		printed.add(line);
	}

	/** Runs one script line and gives what it printed. */
	public List<String> run(String line) throws Exception {
		printed = new ArrayList<String>();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		String[] step = line.trim().split("\\s+", 2);
		String argument = step.length > 1 ? step[1] : null;
		if (step[0].equals("@sim")) {
			shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso(argument);
		} else if (step[0].equals("@androidId")) {
			Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, argument);
		} else if (step[0].equals("@png")) {
			savePng(stack.get(stack.size() - 1));
		} else if (step[0].equals("@playstore")) {
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			ResolveInfo store = new ResolveInfo();
			store.serviceInfo = new ServiceInfo();
			store.serviceInfo.packageName = "com.android.vending";
			store.serviceInfo.name = PlayStoreBillingService.class.getName();
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, store);
			playStore = new PlayStoreBillingService(activity.getApplicationContext());
			shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", store.serviceInfo.name), playStore);
		} else if (step[0].equals("@crm")) {
			crm = new PushCrmServer(AirHost::print, argument.split(" "));
			return printed;
		} else if (step[0].equals("@web")) {
			if (web == null) {
				web = new WebServer();
				web.proxyAllHosts();
			}
			String[] pathAndFile = argument.split(" ");
			web.put(pathAndFile[0], Files.readAllBytes(Paths.get(pathAndFile[1])));
			return printed;
		} else if (step[0].equals("@locale")) {
			Locale.setDefault(Locale.forLanguageTag(argument));
		} else if (step[0].equals("@offline")) {
			shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		} else if (step[0].equals("@push")) {
			Bundle extras = new Bundle();
			JSONObject push = new JSONObject(argument);
			for (Iterator<String> keys = push.keys(); keys.hasNext();) {
				String key = keys.next();
				extras.putString(key, push.getString(key));
			}
			C2DMService.push(activity, extras);
		} else if (step[0].equals("@unregister")) {
			C2DMManager.shareC2DMManager().unregisterInGoogleC2DM(activity.getApplicationContext());
		} else if (step[0].equals("@wait")) {
			waited += Long.parseLong(argument) * 1000;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(argument)));
			ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
			for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
				if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + waited) {
					alarms.fireAlarm(alarm);
				}
			}
		} else if (step[0].equals("@notifications")) {
			for (StatusBarNotification status : shadowOf(activity.getSystemService(NotificationManager.class)).getActiveNotifications()) {
				Notification posted = status.getNotification();
				print("notification " + status.getId() + ": " + posted.extras.get(Notification.EXTRA_TITLE) + " / " + posted.extras.get(Notification.EXTRA_TEXT)
						+ " number " + posted.number + " defaults " + posted.defaults + " icon " + posted.icon
						+ (posted.contentView != null && posted.contentView.getLayoutId() == activity.getResources().getIdentifier("notification", "layout", activity.getPackageName()) ? " custom view" : ""));
			}
		} else if (step[0].equals("@tap")) {
			(argument == null ? posted.get(posted.size() - 1) : shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(Integer.parseInt(argument))).contentIntent.send();
		} else {
			call(step[0], argument == null ? new JSONArray() : new JSONArray(argument));
		}
		androidsPart(before);
		return printed;
	}

	private void call(String name, JSONArray arguments) throws Exception {
		FREFunction function = functions.get(name);
		if (function == null) {
			print("no function " + name);
			return;
		}
		FREObject[] args = new FREObject[arguments.length()];
		for (int i = 0; i < args.length; i++) {
			args[i] = toFRE(arguments.get(i));
		}
		try {
			print(name + " -> " + function.call(context, args));
		} catch (RuntimeException e) {
			print(name + " threw " + e);
		}
	}

	private static FREObject toFRE(Object json) throws Exception {
		if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			FREArray result = FREArray.newArray(array.length());
			for (int i = 0; i < array.length(); i++) {
				result.setObjectAt(i, toFRE(array.get(i)));
			}
			return result;
		}
		if (json instanceof JSONObject) {
			Map<String, FREObject> properties = new HashMap<String, FREObject>();
			for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext();) {
				String key = keys.next();
				properties.put(key, toFRE(((JSONObject) json).get(key)));
			}
			return new FREObject(properties);
		}
		if (json instanceof Long || json instanceof Integer) {
			return new FREObject(((Number) json).intValue());
		}
		return json == JSONObject.NULL ? null : new FREObject(json);
	}

	private void androidsPart(Set<Thread> before) throws Exception {
		while (true) {
			settle(before);
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			for (; logsSeen < logs.size(); logsSeen++) {
				if (STAND_IN_TAGS.contains(logs.get(logsSeen).tag)) {
					print("recorded " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
				}
			}
			for (Notification notification : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
				if (!posted.contains(notification)) {
					posted.add(notification);
				}
			}
			Activity top = stack.get(stack.size() - 1);
			if (stack.size() > 1 && top.isFinishing()) {
				stack.remove(top);
				handBack(stack.get(stack.size() - 1), top);
				continue;
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				if (C2DMService.handles(service)) {
					C2DMService.handle(activity, service);
				} else if (service.getComponent() != null) {
					Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
				}
				continue;
			}
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started == null) {
				return;
			}
			if (started.getComponent() == null) {
				print("started " + started);
				continue;
			}
			Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(type, started).setup().get());
			print("shown " + type.getName());
			savePng(stack.get(stack.size() - 1));
		}
	}

	/** Lets the main looper run until it and the threads started since before are quiet. */
	private static void settle(Set<Thread> before) throws InterruptedException {
		for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
			boolean busy = false;
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				busy |= !shadowOf(looper).isIdle();
				shadowOf(looper).idle();
			}
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				busy |= !before.contains(thread) && thread.getState() == Thread.State.RUNNABLE;
			}
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(10);
		}
	}

	/** Gives a finished activity's result to the activity that asked for it. */
	private void handBack(Activity caller, Activity finished) {
		ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
		ShadowActivity.IntentSenderRequest request = shadowOf(caller).getLastIntentSenderRequest();
		int requestCode = forResult != null ? forResult.requestCode : request != null && request != answered ? request.requestCode : -1;
		if (requestCode != -1) {
			answered = request;
			print("result " + shadowOf(finished).getResultCode() + " to " + caller.getClass().getName());
			shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		}
	}

	private static void savePng(Activity window) throws Exception {
		savePng(window.getWindow().getDecorView(), window.getClass().getSimpleName());
	}

	/** Saves what the view draws as target/air-host/NAME-N.png. */
	public static void savePng(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/air-host/" + name + "-" + (++pngs) + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print("png " + file);
	}

	/** Lets the main looper and background threads run until done (five seconds at most). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void dispose() {
		if (crm != null) {
			crm.stop();
		}
		if (web != null) {
			web.stop();
		}
		context.dispose();
		extension.dispose();
		print("disposed");
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Script {
		@Test
		public void run() throws Exception {
			List<String> lines = Files.readAllLines(Paths.get(System.getProperty("air.script")));
			AirHost host = new AirHost(lines.get(0).trim());
			for (String line : lines.subList(1, lines.size())) {
				if (!line.isBlank() && !line.startsWith("#")) {
					print("> " + line);
					host.run(line);
				}
			}
			host.dispose();
		}
	}

	public static void main(String[] args) {
		System.setProperty("air.script", args[0]);
		runOnAndroid(Script.class);
	}

	/** Runs a Robolectric class from a main (this runner and the library examples), then exits. */
	public static void runOnAndroid(Class<?> run) {
		Result result = JUnitCore.runClasses(run);
		for (Failure failure : result.getFailures()) {
			failure.getException().printStackTrace();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
