package service;

/**
 * Stored settings of the app.
 */
public interface ServiceHandle {

	/**
	 * The int stored under key in section, 0 when unset.
	 */
	int readInt(String section, String key);
}
