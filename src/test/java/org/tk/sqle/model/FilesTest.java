/*
 * Checks the file helpers: CSV export of result text in the format DB produces, saving and
 * reopening statement files, and logging errors to the application's log file. Each case covers
 * the message returned on success or thrown on failure.
 */
package org.tk.sqle.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tk.sqle.Application;

public class FilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportsEachTableOfTheResultAsCsv() throws Exception {
		DB db = new DB();
		db.connect("jdbc:h2:mem:csvtest", "sa", new char[0], true);
		// The expected lines show the mapping. The count message and dash lines drop out, blank
		// lines stay, the "# " prefix and padding go, and "Bertha Berg" stays one field despite
		// its space.
		String result = Application.lineSep
				+ db.executeStatement("SELECT 1 AS id, 'Al' AS name UNION ALL SELECT 22, 'Bertha Berg'")
				+ Application.lineSep
				// Names repeated or found inside an earlier name, as a join gives them.
				+ db.executeStatement("SELECT 'x' AS longer_name, 'y' AS name, 'z' AS name");
		db.disconnect();
		File f = new File(tmp.getRoot(), "result");
		// ".csv" is added to the given path, and the message names the full file.
		assertEquals(Term.getTerm("MSG_DATEI_GESCHRIEBEN") + f.getAbsolutePath() + ".csv",
				CSV.exportCsv(result, f));
		assertEquals(Arrays.asList("", "", "ID;NAME", "1;Al", "22;Bertha Berg", "", "", "",
				"LONGER_NAME;NAME;NAME", "x;y;z"),
				Files.readAllLines(new File(f.getAbsolutePath() + ".csv").toPath()));
	}

	@Test
	public void exportToAnUnwritableFileGivesTheMessage() {
		try {
			// The parent folder does not exist, so nothing can be written.
			CSV.exportCsv("", new File(tmp.getRoot(), "missing/result.csv"));
			fail();
		} catch (ActionException e) {
			assertTrue(e.getMessage().startsWith(Term.getTerm("MSG_DATEI_WEG")));
		}
	}

	@Test
	public void savedStatementsOpenAgainAfterALineSeparator() throws Exception {
		File f = new File(tmp.getRoot(), "stmts.sql");
		String sep = Application.lineSep;
		assertEquals(Term.getTerm("MSG_STATEMENTS_GESEICHERT") + f.getAbsolutePath(),
				Text.saveStatements("SELECT 1;" + sep + "SELECT 2;", f));
		// Reading back puts a line separator in front of the saved text.
		assertEquals(sep + "SELECT 1;" + sep + "SELECT 2;", Text.openStatements(f));
		try {
			Text.openStatements(new File(tmp.getRoot(), "missing.sql"));
			fail();
		} catch (ActionException e) {
			assertTrue(e.getMessage().startsWith(Term.getTerm("MSG_NICHT_GELESENE_STATEMENT_DATEI")));
		}
	}

	@Test
	public void errorsGoToTheLogFile() throws Exception {
		Log.error("FilesTest marker", new Exception("cause"));
		String log = new String(Files.readAllBytes(new File(Application.getRoot(), "log/log.txt").toPath()));
		// The entry holds ";ERROR;" before the message, and the exception's stack trace follows
		// it.
		assertTrue(log.contains(";ERROR;FilesTest marker"));
		assertTrue(log.contains("java.lang.Exception: cause"));
	}
}
