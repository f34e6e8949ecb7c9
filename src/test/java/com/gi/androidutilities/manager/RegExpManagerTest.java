/*
 * Plain JUnit tests of RegExpManager's parsing: email validation, reading a mailto URI into
 * EmailInfo parameters, and splitting a cookie header into a name-to-value map.
 */
package com.gi.androidutilities.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gi.androidutilities.manager.dto.EmailInfo;

import java.util.HashMap;

import org.junit.Test;

public class RegExpManagerTest {

	@Test
	public void validEMail() {
		assertTrue(RegExpManager.validEMail("someone@mail.org"));
		// A one-letter top-level domain is rejected, and so is a leading space, so the whole
		// string must match; blank and null input give false rather than an exception.
		assertFalse(RegExpManager.validEMail("someone@mail.o"));
		assertFalse(RegExpManager.validEMail(" someone@mail.org"));
		assertFalse(RegExpManager.validEMail("   "));
		assertFalse(RegExpManager.validEMail(null));
	}

	@Test
	public void mailtoWithAndWithoutParameters() {
		// For a repeated parameter the later value wins: subject "Bye" replaces "Hi".
		EmailInfo info = RegExpManager.validAndRecoverInfoFromMailto("mailto:someone@mail.org?cc=other@mail.org&subject=Hi&subject=Bye");
		assertEquals("other@mail.org", info.getParameters().get("cc"));
		assertEquals("Bye", info.getParameters().get("subject"));
		assertTrue(RegExpManager.validAndRecoverInfoFromMailto("mailto:someone@mail.org").getParameters().isEmpty());
		// A trailing "?" with nothing after it still parses.
		assertNotNull(RegExpManager.validAndRecoverInfoFromMailto("mailto:someone@mail.org?"));
		assertNull(RegExpManager.validAndRecoverInfoFromMailto("mailto:someone@mail.o"));
		assertEquals("Hi", RegExpManager.validAndRecoverInfoFromMailto("mailto:some+one@mail-box.org?subject=Hi").getParameters().get("subject"));
		// Without the mailto: prefix the input is rejected with null.
		assertNull(RegExpManager.validAndRecoverInfoFromMailto("someone@mail.org"));
	}

	@Test
	public void cookieMapTrimsNamesAndValues() {
		// Spaces around names and values are trimmed, but quotes stay part of the value.
		HashMap<String, String> cookies = RegExpManager.getCookieMap("JSESSIONID=abc; token=x1 ;quoted=\"q\"");
		assertEquals(3, cookies.size());
		assertEquals("abc", cookies.get("JSESSIONID"));
		assertEquals("x1", cookies.get("token"));
		assertEquals("\"q\"", cookies.get("quoted"));
	}
}
