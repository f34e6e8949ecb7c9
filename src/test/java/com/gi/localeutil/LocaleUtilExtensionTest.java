/*
 * Checks that getSimCountryIso returns the SIM country set with the host's "@sim" command, and
 * that with no SIM country it returns the text "null" as a quoted string, not a null value.
 */
package com.gi.localeutil;

import static org.junit.Assert.assertEquals;

import com.adobe.fre.AirHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilExtensionTest {

	@Test
	public void getSimCountryIsoGivesTheSimCountryOrNullText() throws Exception {
		AirHost host = new AirHost(LocaleUtilExtension.class.getName());
		host.run("@sim es");
		assertEquals("getSimCountryIso -> \"es\"", host.run("getSimCountryIso").get(0));
		host.run("@sim");
		// An empty argument list is accepted the same as no arguments.
		assertEquals("getSimCountryIso -> \"null\"", host.run("getSimCountryIso []").get(0));
	}
}
