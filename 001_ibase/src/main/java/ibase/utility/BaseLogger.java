/*
 * Writes messages to the shared "ibase" java.util.logging logger, and puts the object name in
 * square brackets before the text when one is given.
 */
package ibase.utility;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Application log. Levels "0" to "3" are severe, info, fine and finer.
 */
public class BaseLogger
{
	private static final Logger LOGGER = Logger.getLogger("ibase");
	private static final Level[] LEVELS = { Level.SEVERE, Level.INFO, Level.FINE, Level.FINER };

	public static void log(String level, UserInfoBean userInfo, String objName, String message)
	{
		// The level string indexes LEVELS, so only "0" to "3" work; for example level "2" with
		// objName "item" logs "[item] text" at FINE.
		LOGGER.log(LEVELS[Integer.parseInt(level)], objName == null ? message : "[" + objName + "] " + message);
	}
}
