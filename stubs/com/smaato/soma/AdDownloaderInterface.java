/* Stand-in for the Smaato SDK: what downloads ads. */
package com.smaato.soma;

public interface AdDownloaderInterface {
}
