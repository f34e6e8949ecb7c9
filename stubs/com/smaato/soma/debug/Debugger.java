/* Stand-in for the Smaato SDK: its debug level. */
package com.smaato.soma.debug;

public class Debugger {
	/**
	 * Does nothing here; Smaato sets its log level.
	 */
	public static void setDebugMode(int level) {
	}
}
