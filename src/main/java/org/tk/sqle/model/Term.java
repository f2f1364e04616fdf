package org.tk.sqle.model;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.tk.sqle.Application;

/**
 * Für Begriffe, die sich in Dateien befinden
 */
public final class Term {
	
	/** Properties */
	private static Properties terms = null;
	
	/**
	 * Liefert den Begriff zur übergebenen ID
	 */
	public static String getTerm(String id){
		// Loaded once. If reading fails, the error is only logged, terms stays null, the lookup
		// below gives null, and the next call tries again.
		if(terms == null){
			FileInputStream propInFile = null;
			try {
				propInFile = new FileInputStream(Application.getRoot()
									+ "/text/term.properties");
				terms = new Properties();
				terms.load(propInFile);
				
			} catch (IOException e) { Log.error("Term.getTerm ", e);}
			finally {
				try { if(propInFile != null) propInFile.close(); } catch (IOException e) { Log.error("Term.getTerm ", e);}
			}
		}
		// An unknown id gives null.
		return terms == null ? null : terms.getProperty(id);
	}
}
