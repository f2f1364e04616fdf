/*
 * Checks the static help lookups: RTF help texts chosen by constant, SQL keywords and their
 * descriptions found by prefix, and the split of statements into those that return rows and plain
 * commands. It also checks SqlHelp's completion, where each call uses the text and caret kept from
 * the call before it.
 */
package org.tk.sqle.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class HelpTest {

	@Test
	public void readsTheThreeHelpTexts() {
		String con = Help.getHelpText(Help.HELPCON);
		String stmt = Help.getHelpText(Help.HELPSTMT);
		String result = Help.getHelpText(Help.HELPRESULT);
		assertTrue(con.startsWith("{\\rtf") && con.contains("Verbindung"));
		assertTrue(stmt.startsWith("{\\rtf") && stmt.contains("Strg+Leertaste"));
		assertTrue(result.startsWith("{\\rtf") && result.contains("CSV"));
		// The number 7 yields the same text as the connection help.
		assertEquals(con, Help.getHelpText(7));
	}

	@Test
	public void findsKeyWordsByPrefixAndTheirDescriptions() {
		// Matching ignores case, and a prefix returns the whole keyword.
		assertEquals(Arrays.asList("SELECT"), Help.getSQLKeyWords("sel"));
		assertEquals(Arrays.asList("ORDER BY", "OR"), Help.getSQLKeyWords("OR"));
		// No match gives null, not an empty list.
		assertNull(Help.getSQLKeyWords("XYZ"));
		assertTrue(Help.getDescriptionForSQLKeyWord("select").startsWith("Liest Zeilen"));
		assertTrue(Help.getDescriptionForSQLKeyWord("COMMIT").contains("fest"));
		assertTrue(Help.getDescriptionForSQLKeyWord("From").contains("Tabellen"));
		assertNull(Help.getDescriptionForSQLKeyWord("XYZ"));
	}

	@Test
	public void tellsStatementsWithRowsFromCommands() {
		String[] rows = { "select 1", "SHOW TABLES", "DESCRIBE t", "EXPLAIN SELECT 1", "VALUES (1)" };
		for (int i = 0; i < rows.length; i++) {
			assertTrue(rows[i], Help.isSQLCommandWithResult(rows[i]));
			assertFalse(rows[i], Help.isSQLCommandWithoutResult(rows[i]));
		}
		String[] cmds = { "insert into t values (1)", "UPDATE t SET a = 1", "DELETE FROM t",
				"CREATE TABLE t (a INT)", "DROP TABLE t", "ALTER TABLE t ADD b INT", "TRUNCATE TABLE t",
				"GRANT SELECT ON t TO u", "REVOKE SELECT ON t FROM u", "COMMIT", "ROLLBACK" };
		for (int i = 0; i < cmds.length; i++) {
			assertFalse(cmds[i], Help.isSQLCommandWithResult(cmds[i]));
			assertTrue(cmds[i], Help.isSQLCommandWithoutResult(cmds[i]));
		}
		// A text that does not open with a known statement counts as neither kind.
		assertFalse(Help.isSQLCommandWithResult("FROM t"));
		assertFalse(Help.isSQLCommandWithoutResult("FROM t"));
	}

	@Test
	public void completesTheWordBeforeTheCaret() {
		String text = "SELECT *\nfr WHERE";
		// The newline is at index 8, so caret 11 sits just after "fr", the word to complete.
		assertEquals(Arrays.asList("FROM"), SqlHelp.getSqlKeyWords(text, 11));
		// Only the word is passed; text and caret come from the previous call. "fr" is replaced,
		// and the caret lands after the word at 9 + 4 = 13.
		assertEquals("SELECT *\nFROM WHERE", SqlHelp.addSqlKeyWord("FROM"));
		assertEquals(13, SqlHelp.getCaretPos());
		// No word before the caret, or a caret past the text, offers nothing.
		assertNull(SqlHelp.getSqlKeyWords(text, 9));
		assertNull(SqlHelp.getSqlKeyWords("SEL", 5));
		SqlHelp.addSqlKeyWord(null);
		// A null word leaves no caret position, reported as -1.
		assertEquals(-1, SqlHelp.getCaretPos());
	}
}
