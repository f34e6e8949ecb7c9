/* Stand-in for the activity that Adobe AIR makes for the packaged app: the extensions' host activity. */
package air.com.generamobile.colormaniaguess;

import android.app.Activity;

public class AppEntry extends Activity {
}
