/*
 * Checks DB against an in-memory H2 database. Before each test a fresh DB connects with
 * auto-commit on and recreates an empty person table. The tests compare the text executeStatement
 * returns, or the message of the ActionException it throws, with strings built from Term entries.
 * Because the database outlives its connections, rows committed in one connection are seen by the
 * next.
 */
package org.tk.sqle.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.tk.sqle.Application;

public class DBTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
	 * so tables and committed rows survive a disconnect.
	 */
	private static final String URL = "jdbc:h2:mem:dbtest;DB_CLOSE_DELAY=-1";
	private static final String SEP = Application.lineSep;
	private DB db;

	@Before
	public void setUp() throws Exception {
		db = new DB();
		db.connect(URL, "sa", new char[0], true);
		// The kept database still holds the table from the previous test, and CREATE TABLE would
		// fail on it without this drop.
		db.executeStatement("DROP TABLE IF EXISTS person");
		db.executeStatement("CREATE TABLE person (id INT, name VARCHAR(20))");
	}

	private String count() throws ActionException {
		return db.executeStatement("SELECT COUNT(*) AS n FROM person").toString();
	}

	@Test
	public void readsUrlsFromDriverXmlAndConnectsAndDisconnects() throws Exception {
		// Only the URLs from the driver file, in file order; the connected URL is not added.
		assertEquals(Arrays.asList("jdbc:postgresql://localhost:5432/postgres",
				"jdbc:mariadb://localhost:3306/mysql"), db.getUrls());
		assertEquals(URL, db.getConnectedUrl());
		db.disconnect();
		assertNull(db.getConnectedUrl());
		try {
			db.executeStatement("SELECT 1 AS x");
			fail();
		} catch (ActionException e) {
			assertEquals(Term.getTerm("MSG_NOCON"), e.getMessage());
		}
	}

	@Test
	public void queryGivesRowCountAndPaddedTable() throws Exception {
		assertEquals(Term.getTerm("MSG_STATEMENT_AUSGEFUEHRT") + " 2",
				db.executeStatement("INSERT INTO person VALUES (1, 'Al'), (NULL, 'Bertha')").toString());
		// Rows start with "# " and each column is padded to its widest entry plus one space: ID is
		// 2 wide and NAME 6 ("Bertha"), so cells take 3 and 7 characters, the dash line has 3 + 7
		// = 10 dashes, and the NULL id prints as blanks.
		assertEquals(Term.getTerm("MSG_SAETZE_GELESEN") + "2" + SEP + SEP
				+ "# ID NAME   " + SEP
				+ "  ----------" + SEP
				+ "# 1  Al     " + SEP
				+ "#    Bertha " + SEP + SEP,
				db.executeStatement("SELECT id, name FROM person ORDER BY id NULLS LAST").toString());
	}

	@Test
	public void runsTheStatementBetweenTheSemicolonsAroundTheCaret() throws Exception {
		// The first '2' lies inside the second statement, since "SELECT 1 AS a;" ends before the
		// separator.
		String text = "SELECT 1 AS a;" + SEP + "SELECT 2 AS b;SELECT 3 AS c";
		assertTrue(db.executeStatement(text.indexOf("2"), text).toString().contains("# B"));
		// A caret right after a ';' still belongs to the statement before it.
		assertTrue(db.executeStatement(text.indexOf(";") + 1, text).toString().contains("# A"));
		// A caret at the very end picks the last statement, though no ';' closes it.
		assertTrue(db.executeStatement(text.length(), text).toString().contains("# C"));
	}

	@Test
	public void textWithoutSqlCommandIsRefused() throws Exception {
		// A keyword prefix and plain words are both refused with one fixed message, unlike an SQL
		// error, which carries the database's text.
		String[] texts = { "SEL", "hello world" };
		for (int i = 0; i < texts.length; i++) {
			try {
				db.executeStatement(texts[i]);
				fail(texts[i]);
			} catch (ActionException e) {
				assertEquals(Term.getTerm("MSG_NOSTATEMENT"), e.getMessage());
			}
		}
	}

	@Test
	public void withoutAutoCommitRollbackUndoesAndCommitKeeps() throws Exception {
		db.disconnect();
		db.connect(URL, "sa", new char[0], false);
		db.executeStatement("INSERT INTO person VALUES (1, 'Al')");
		db.executeStatement("ROLLBACK");
		assertTrue(count().contains("# 0"));
		db.executeStatement("INSERT INTO person VALUES (1, 'Al')");
		db.executeStatement("COMMIT");
		db.executeStatement("INSERT INTO person VALUES (2, 'Bertha')");
		// Disconnecting rolls back what is not committed.
		db.disconnect();
		db.connect(URL, "sa", new char[0], true);
		// Only the committed row is left.
		assertTrue(count().contains("# 1"));
	}

	@Test
	public void failedConnectIsReported() {
		// The first URL names the kept database with a wrong user and password, and the second has
		// no driver; both must fail with the connect message as prefix.
		String[] urls = { "jdbc:h2:mem:dbtest;IFEXISTS=TRUE", "jdbc:unknown:x" };
		for (int i = 0; i < urls.length; i++) {
			try {
				db.connect(urls[i], "nobody", "wrong".toCharArray(), true);
				fail(urls[i]);
			} catch (ActionException e) {
				assertTrue(e.getMessage().startsWith(Term.getTerm("MSG_FEHLER_BEIM_VERBINDEN")));
			}
		}
	}

	@Test
	public void sqlErrorIsReportedWithTheDatabaseMessage() {
		try {
			db.executeStatement("SELECT * FROM missing_table");
			fail();
		} catch (ActionException e) {
			// Upper-casing makes the check hold however the message spells the table name.
			assertTrue(e.getMessage().toUpperCase().contains("MISSING_TABLE"));
		}
	}
}
