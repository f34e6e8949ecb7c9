package com.gi.androidutilities.manager;

import com.gi.androidutilities.manager.dto.EmailInfo;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class that manage the RegExp for email validation and extraction information.</br>
 */
public class RegExpManager {

	/**
	 * Cadena de texto que expresa cual sera el patron de los email, todo mayusculas y con acentuadas seria asi /^([a-z-A-Z-1-9á-ÚýÜ]+\-?[a-z-A-Z-1-9á-ÚýÜ]+\.?[a-z-A-Z-1-9á-ÚýÜ]+){1,50}\@([a-z-A-Z-1-9á-ÚýÜ]{1,10}\-?[a-z-A-Z-1-9á-ÚýÜ]+\.?[a-z-A-Z-1-9á-ÚýÜ]+\.([A-Z]){1,5})$/ ;.
	 */
	private static final String EMAIL_PATTERN = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

	/**
	 * Patron de un mailto: el email (grupo 1) y, opcionalmente, los parametros del mail (grupo 3).
	 */
	private static final String MAILTO_PATTERN = "mailto:([A-Za-z0-9._%+-]+@[A-Za-z0-9._-]+.[A-Za-z]+)(\\?((.)*))?";

	/**
	 * Patron de los parametros "nombre=valor" separados por "&".
	 */
	private static final String PARAMETERS_PATTERN = "(\\w+)=([^&]+)";

	/**
	 * Patron del cookie. </br>
	 * <b>Ejemplo</b></br>
	 * JSESSIONID=SESSION_ID_PLACEHOLDER; vfgestoken=TOKEN_PLACEHOLDER; vfgssotoken="SSO_TOKEN_PLACEHOLDER"
	 */
	private static final String COOKIES_PATTER = "([^=]+)=([^\\;]+);?";

	/**
	 * Cadena de texto que es un cookie y está compuesto de varios "nombre=valor", separados por "; ".</br>
	 * <b>Ejemplo</b></br>
	 * JSESSIONID=SESSION_ID_PLACEHOLDER; vfgestoken=TOKEN_PLACEHOLDER; vfgssotoken="SSO_TOKEN_PLACEHOLDER"
	 */
	private static final String COOKIES_PATTER_EXAMPLE = "JSESSIONID=SESSION_ID_PLACEHOLDER; vfgestoken=TOKEN_PLACEHOLDER; vfgssotoken=\"SSO_TOKEN_PLACEHOLDER\"";

	/**
	 * Main Method that is the program executed in a console.
	 * 
	 * @param args is not used in this case.
	 */
	public static void main(String[] args) {
		try {
			String mailto = "mailto:someone@mail.example?cc=other@mail.example&subject=Omgaa";

			// The parameters group here is not optional, so a mailto without "?" does not match,
			// and group(2) below then throws because no match exists.
			Pattern pattern = Pattern.compile("mailto:([A-Za-z0-9._]+@[A-Za-z0-9._]+.[A-Za-z]+)\\?((.)*)");
			Matcher matcher = pattern.matcher(mailto);

			if (matcher.matches()) {
				System.out.println(matcher.group(0));
				System.out.println(matcher.group(1)); // El email. Obligatorio.
				System.out.println(matcher.group(2)); // Los parametros.
				System.out.println(matcher.group(3)); // Ultimo caracter de los parametros.
			}

			pattern = Pattern.compile(PARAMETERS_PATTERN);
			matcher = pattern.matcher(matcher.group(2));
			HashMap<String, String> paramsMap = new HashMap<String, String>();

			while (matcher.find()) {
				paramsMap.put(matcher.group(1), matcher.group(2));
			}

			System.out.println(paramsMap);

			// On the example cookie, the names after the first keep their leading space and the
			// quotes stay in the last value, because nothing is trimmed here.
			pattern = Pattern.compile(COOKIES_PATTER);
			matcher = pattern.matcher(COOKIES_PATTER_EXAMPLE);
			paramsMap = new HashMap<String, String>();

			while (matcher.find()) {
				paramsMap.put(matcher.group(1), matcher.group(2));
			}

			System.out.println(paramsMap);
		} catch (Exception e) {
			System.out.println("Fallo");
			e.printStackTrace();
		}

	}

	/**
	 * Method that validates a String and determinate if it is a email.
	 * 
	 * @param email The String to test.
	 * @return boolean Return true is the String is a eMail.
	 */
	public static boolean validEMail(final String email) {
		boolean result = false;
		// The top-level domain needs at least 2 letters.
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);

		if (email != null) {
			try {
				// Blank strings return false at once; other strings are matched untrimmed, so
				// surrounding spaces make them fail.
				if (!email.trim().equals("")) {
					Matcher matcher = pattern.matcher(email);

					if (matcher.matches()) {
						result = true;
					}
				}
			} catch (Exception e) {}
		}

		return result;
	}

	/**
	 * Method that validate a String like a mailto and obtain the info: email, cc, subject, body, etc.
	 * 
	 * @param mailto The String to test.
	 * @return EmailInfo The emailinfo configured with the params(cc, body,subject, etc) if it exist and the email validated. Null if is false.
	 */
	public static EmailInfo validAndRecoverInfoFromMailto(final String mailto) {
		EmailInfo emailInfo = null;

		try {
			Pattern pattern = Pattern.compile(MAILTO_PATTERN);
			Matcher matcher = pattern.matcher(mailto);

			if (matcher.matches()) {
				// El email. Obligatorio --> validEMail(email));
				if (validEMail(matcher.group(1))) {
					// Se crea el objeto del email con el email.
					emailInfo = new EmailInfo(matcher.group(1));

					// Group 3 is null when there is no "?" part; with "?" present it holds
					// everything after it, which may be empty.
					if (matcher.group(3) != null) {
						// En este caso el grupo 3 contiene el resto de parametros.
						Pattern p = Pattern.compile(PARAMETERS_PATTERN);
						Matcher m = p.matcher(matcher.group(3));

						while (m.find()) {
							// A repeated parameter name keeps only its last value.
							emailInfo.getParameters().put(m.group(1), m.group(2));
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Fallo al validar el mailto");
			emailInfo = null;
		}

		return emailInfo;
	}

	/**
	 * Extrae la información de las cookies. La cookie tiene el aspecto: "nombre=valor;nombre=valor;..."
	 * 
	 * @param cookieRaw Cookie en crudo.
	 * @return Map<name, value>.
	 */
	public static HashMap<String, String> getCookieMap(final String cookieRaw) {
		// Names and values are trimmed, so the space after each "; " is dropped; a null cookieRaw
		// throws from matcher.
		Pattern pattern = Pattern.compile(COOKIES_PATTER);
		Matcher matcher = pattern.matcher(cookieRaw);
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		while (matcher.find()) {
			try {
				paramsMap.put(matcher.group(1).trim(), matcher.group(2).trim());
			} catch (Exception e) {
				// Excepción vacia
			}
		}

		return paramsMap;
	}
}
