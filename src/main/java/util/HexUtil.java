package util;

/**
 * Checks of hex command strings.
 */
public class HexUtil {

	/**
	 * True for a non-empty string of hex digit pairs, such as "FBFA003C00". False for null.
	 */
	public static boolean isHex(String text) {
		return text != null && text.matches("([0-9A-Fa-f]{2})+");
	}
}
