/* Stand-in for the Smaato SDK (com.smaato.soma, not served by any registry): ad types. */
package com.smaato.soma;

public enum AdType {
	ALL, IMAGE, RICH_MEDIA, TEXT
}
