/* Stand-in for the Smaato SDK: banner dimensions. */
package com.smaato.soma;

public enum AdDimension {
	DEFAULT, LEADERBOARD
}
