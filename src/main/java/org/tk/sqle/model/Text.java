package org.tk.sqle.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.tk.sqle.Application;

/**
 * Text-related actions. 
 * 
 */
public final class Text {

	/**
	 * Open statement file.
	 * 
	 * @param currentFile Statement file.
	 * @return Content with statements.
	 * @throws ActionException Exception with error message.
	 */
	public static String openStatements(File currentFile) throws ActionException {
		// An empty file yields "". Each line is prefixed with the separator, so lines "a" and "b"
		// give sep+"a"+sep+"b", with the content starting on a line separator.
		String statements = "";
		BufferedReader fi = null;
		try {
			fi = new BufferedReader(new FileReader(currentFile));
			String line = null;
			while ((line = fi.readLine()) != null) {
				statements += Application.lineSep + line;
			}
			fi.close();
		} catch (Exception e) {
			// Any failure, including a missing file, becomes an ActionException whose text is the
			// message term plus the cause.
			throw new ActionException(Term.getTerm("MSG_NICHT_GELESENE_STATEMENT_DATEI") + e.getMessage());
		} finally {
			// Also closes the file after a read error. A second close does nothing.
			try { if (fi != null) fi.close(); } catch (IOException e) { Log.error("Text.openStatements ", e); }
		}
		return statements;
	}

	/**
	 * Save statement file.
	 * 
	 * @param statements Content with statements.
	 * @param currentFile Statement file.
	 * @return Message that file was written.
	 * @throws ActionException Exception with error message.
	 */
	public static String saveStatements(String statements, File currentFile) throws ActionException {
		FileWriter fo = null;
		try {
			// FileWriter replaces an existing file's content rather than appending.
			fo = new FileWriter(currentFile);
			fo.write(statements);
			fo.flush();
			fo.close();
		} catch (IOException e) {
			throw new ActionException(Term.getTerm("MSG_NICHT_GELESENE_STATEMENT_DATEI") + e.toString());
		} finally {
			// Also closes the file when writing fails. A second close does nothing.
			try { if (fo != null) fo.close(); } catch (IOException e) { Log.error("Text.saveStatements ", e); }
		}
		return Term.getTerm("MSG_STATEMENTS_GESEICHERT") + currentFile.getAbsolutePath();
	}

}
