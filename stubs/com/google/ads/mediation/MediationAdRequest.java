/* Stand-in for AdMob's legacy mediation API (com.google.ads.mediation): what AdMob knows of the request. */
package com.google.ads.mediation;

public class MediationAdRequest {
}
