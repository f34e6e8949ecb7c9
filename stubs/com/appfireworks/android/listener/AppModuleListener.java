/* Stand-in for LeadBolt's AppTracker SDK (not served by any registry): a module's listener. */
package com.appfireworks.android.listener;

public interface AppModuleListener {
	void onModuleLoaded();

	void onModuleFailed();

	void onModuleClosed();

	void onModuleCached();
}
