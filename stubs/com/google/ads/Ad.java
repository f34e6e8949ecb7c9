/* Stand-in for AdMob's legacy SDK (com.google.ads, not served by any registry): an ad. */
package com.google.ads;

public interface Ad {
}
