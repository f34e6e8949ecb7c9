/*
 * What the ad-network stand-ins show: a banner is a plain coloured view with the network's name, an
 * interstitial a full-screen InterstitialScreen that shows and dismisses itself.
 */
package host;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class StandInAds {

	public static void paintBanner(TextView banner, String text, int colour) {
		banner.setText(text);
		banner.setBackgroundColor(colour);
		banner.setTextColor(Color.WHITE);
		banner.setGravity(Gravity.CENTER);
		banner.setMinHeight((int) (50 * banner.getResources().getDisplayMetrics().density));
	}

	/** Runs the SDK's answer on the main thread, after the call that asked for it. */
	public static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public static void showInterstitial(Context context, String network, int colour) {
		context.startActivity(new Intent(context, InterstitialScreen.class).putExtra("network", network).putExtra("colour", colour)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
