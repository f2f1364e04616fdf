package org.tk.sqle.model;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.tk.sqle.Application;

/**
 * Stellt die Lognachrichten zur Verfügung die mit einer
 * RollingInstance von Log4J implementiert sind
 */
public final class Log {

	private static Logger logger = null;
	private static Log log = null;
	
	/**
	 * Private Konstruktor
	 */
	private Log(){
		try {
			logger = Logger.getLogger("log");
			// One logger named "log" is shared and records everything from DEBUG up.
			logger.setLevel(Level.DEBUG);
			
			PatternLayout debugLayout = new PatternLayout();
			// Each entry has the form date;thread;level;message.
			debugLayout.setConversionPattern("%d;%t;%p;%m%n");
			
			File dir = new File(Application.getRoot() + "/log/");
			if (!dir.exists())
				dir.mkdir();
			final RollingFileAppender app = new RollingFileAppender(debugLayout,Application.getRoot()+"/log/log.txt");
			app.setMaxFileSize("1400KB");
			// With no backup index, log.txt is truncated at 1400KB and no older copy is kept.
			app.setMaxBackupIndex(0);
			logger.addAppender(app);
			logger.warn("START LOGGING");
		}
		catch(Exception e){
			// Setup errors go only to stderr.
			e.printStackTrace();
		}
	}
	
	/**
	 * Zur Ablage eines Fehlers
	 * @param text Text
	 * @param exp Exception
	 */
	public static void error(final String text, final Throwable exp){
		// The first call builds the instance, which sets the static logger. Both fields are set
		// afterwards, so no further appenders are added.
		if(logger == null || log == null) log = new Log();
		logger.error(text, exp);
	} 

	/**
	 * Zur Ablage einer Info
	 * @param text Text
	 */
	public static void info(final String text){
		if(logger == null || log == null) log = new Log();
		logger.info(text);
	}
	
	/**
	 * Zur Ablage einer Debugging-Info
	 * @param text Text
	 * @param exp Exception
	 */
	public static void debug(final String text, final Throwable exp){
		if(logger == null || log == null) log = new Log();
		logger.debug(text, exp);
	}
}
