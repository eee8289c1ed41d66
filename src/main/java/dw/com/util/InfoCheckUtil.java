/*
 * True only for a non-null string that holds some non-whitespace character.
 */
package dw.com.util;

public class InfoCheckUtil {

	public static boolean isNotNull(String s) {
		return s != null && s.trim().length() > 0;
	}
}
