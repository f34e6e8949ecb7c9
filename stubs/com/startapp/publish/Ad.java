/* Stand-in for the StartApp SDK (not served by any registry): an ad. */
package com.startapp.publish;

public interface Ad {
}
