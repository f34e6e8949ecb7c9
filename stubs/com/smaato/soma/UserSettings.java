/* Stand-in for the Smaato SDK: the targeting keywords. */
package com.smaato.soma;

public class UserSettings {
	String keywords;

	public void setKeywordList(String keywords) {
		this.keywords = keywords;
	}

	public void setCOPPA(boolean coppa) {
	}
}
