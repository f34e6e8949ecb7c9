/* Stand-in for an ad network's interstitial screen: the network's name full screen, dismissed at once. */
package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class InterstitialScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView screen = new TextView(this);
		StandInAds.paintBanner(screen, getIntent().getStringExtra("network") + " interstitial", getIntent().getIntExtra("colour", 0xff000000));
		setContentView(screen);
		screen.post(this::finish);
	}
}
