/*
 * Captures System.out while GetVersionCode.main runs with no arguments, and checks it printed only
 * the version name and one line separator.
 */
package air.com.generamobile.colormaniaguess;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {

	@Test
	public void printsTheVersionName() {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			// Restoring in finally keeps a throwing main from leaving later output going into the
			// buffer.
			System.setOut(console);
		}
		assertEquals("1.7.8" + System.lineSeparator(), out.toString());
	}
}
