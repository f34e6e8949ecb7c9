/* Stand-in for the Adobe AIR runtime's FREExtension: AIR (here AirHost) loads it by class name. */
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
