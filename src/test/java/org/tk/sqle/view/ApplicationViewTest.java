/*
 * Starts the whole application once and drives its main window through package-visible component
 * fields: clicking buttons, setting text and dispatching key events, then checking texts, action
 * commands and enabled states. All tests share this one window, its connection and its check box,
 * so the test that depends on the auto-commit box reads its state first. Statements execute on
 * other threads, so their results are polled. File choosers are modal, so they are worked from the
 * test thread while the event thread waits in them.
 */
package org.tk.sqle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tk.sqle.Application;
import org.tk.sqle.model.Help;
import org.tk.sqle.model.Term;

public class ApplicationViewTest {

	private static final String SEP = Application.lineSep;
	private static WindowMain w;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		ApplicationView.main(new String[0]);
		// main leaves the windows in static fields of ApplicationView, and the tests read them
		// from there.
		w = ApplicationView.windowMain;
	}

	/**
	 * Waits until the result area holds the text, as the execute threads fill it, and the thread
	 * has enabled the execute buttons again; execute all is the last one enabled, and a click
	 * needs its model, which setEnabled enables after the button itself.
	 */
	private static void awaitResult(String text) throws Exception {
		// At most 100 waits of 100 ms, about ten seconds; if the text never arrives, the assertion
		// shows what the area holds.
		for (int i = 0; i < 100 && !(w.taResult.getText().contains(text) && w.bExecuteAll.getModel().isEnabled()); i++) {
			Thread.sleep(100);
		}
		assertTrue(w.taResult.getText(), w.taResult.getText().contains(text));
	}

	/** Clicks a button that opens the chooser and picks the file in it, as a user does. */
	private static void choose(final JFileChooser chooser, final File file, final JButton button) throws Exception {
		// The click goes through invokeLater because the chooser's modal dialog does not return
		// until it closes, and waiting for the click would hang this thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		while (!chooser.isShowing()) Thread.sleep(20);
		// Approving closes the dialog, so the button's action goes on with the chosen file.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		// Returns once the button's action has finished.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
	}

	@Test
	public void startShowsTheUrlsOfDriverXml() {
		assertTrue(w.isShowing());
		assertEquals(2, w.cbUrls.getItemCount());
		assertEquals("jdbc:postgresql://localhost:5432/postgres", w.cbUrls.getItemAt(0));
		assertEquals("jdbc:mariadb://localhost:3306/mysql", w.cbUrls.getItemAt(1));
	}

	@Test
	public void connectsExecutesAndDisconnects() throws Exception {
		w.cbUrls.setSelectedItem("jdbc:unknown:x");
		w.bConnect.doClick();
		// The failed connect is reported by the time doClick returns.
		assertTrue(w.taResult.getText().startsWith(Term.getTerm("MSG_FEHLER_BEIM_VERBINDEN")));
		assertEquals(ApplicationView.CONNECT, w.bConnect.getActionCommand());

		w.cbUrls.setSelectedItem("jdbc:h2:mem:viewtest");
		w.tfUser.setText("sa");
		w.bConnect.doClick();
		// A successful connect turns the same button into the disconnect action and locks the URL
		// box.
		assertEquals(ApplicationView.DISCONNECT, w.bConnect.getActionCommand());
		assertFalse(w.cbUrls.isEnabled());

		w.taStmt.setText("SELECT 1 AS x;" + SEP + "SELECT 42 AS answer");
		w.taStmt.setCaretPosition(w.taStmt.getText().length());
		w.bExecute.doClick();
		awaitResult("# 42");
		// With the caret at the end, only the last statement runs, so 42 appears and 1 does not.
		assertFalse(w.taResult.getText().contains("# 1"));

		w.taStmt.setText("CREATE TABLE t (a INT);" + SEP + "INSERT INTO t VALUES (7);SELECT a FROM t;");
		w.bExecuteAll.doClick();
		awaitResult("# 7");
		assertTrue(w.taResult.getText().contains(Term.getTerm("MSG_STATEMENT_AUSGEFUEHRT") + " 1"));
		assertTrue(w.bRollback.isEnabled());
		w.bRollback.doClick();
		// After the rollback both transaction buttons are disabled.
		assertFalse(w.bRollback.isEnabled() || w.bCommit.isEnabled());

		w.bConnect.doClick();
		assertEquals(ApplicationView.CONNECT, w.bConnect.getActionCommand());
		assertTrue(w.cbUrls.isEnabled());
	}

	@Test
	public void autoCommitBoxTogglesCommitAndRollback() {
		// The box is read first because another test may have changed it. After each click the
		// commit and rollback buttons are enabled exactly when the box is cleared.
		boolean on = w.cbCommit.isSelected();
		w.cbCommit.doClick();
		assertEquals(on, w.bCommit.isEnabled());
		assertEquals(on, w.bRollback.isEnabled());
		w.cbCommit.doClick();
		assertEquals(!on, w.bCommit.isEnabled());
		assertEquals(!on, w.bRollback.isEnabled());
	}

	@Test
	public void ctrlSpaceListsKeyWordsAndEnterPutsOneInPlace() throws Exception {
		// A user types with the focus in the statement area. Focus that reaches it later, as after
		// a file chooser, closes the popup.
		w.taStmt.requestFocus();
		for (int i = 0; i < 50 && !w.taStmt.isFocusOwner(); i++) {
			Thread.sleep(100);
		}
		// Typed and asked at once, before the caret is painted. An opened file starts with a line
		// separator.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.taStmt.setText(SEP + "SEL");
				w.taStmt.setCaretPosition(w.taStmt.getText().length());
				w.taStmt.dispatchEvent(new KeyEvent(w.taStmt, KeyEvent.KEY_PRESSED, 0,
						KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_SPACE, ' '));
			}
		});
		assertTrue(ApplicationView.windowSql.isVisible());
		// The popup lists the keywords for "SEL" with SELECT selected, and the description window
		// opens with it.
		assertEquals("SELECT", ApplicationView.windowSql.lWords.getSelectedValue());
		assertTrue(ApplicationView.windowSQLDesc.isVisible());
		// A long description wraps rather than widening the popup.
		int width = ApplicationView.windowSQLDesc.getWidth();
		String d = Help.getDescriptionForSQLKeyWord("SELECT");
		ApplicationView.windowSQLDesc.setText(d + " " + d + " " + d);
		assertEquals(width, ApplicationView.windowSQLDesc.getWidth());

		// Releasing Enter in the list puts the word in place of "SEL", keeps the leading separator
		// and moves the caret to the end.
		ApplicationView.windowSql.lWords.dispatchEvent(new KeyEvent(ApplicationView.windowSql.lWords,
				KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		assertFalse(ApplicationView.windowSql.isVisible());
		assertEquals(SEP + "SELECT", w.taStmt.getText());
		assertEquals(w.taStmt.getText().length(), w.taStmt.getCaretPosition());
	}

	@Test
	public void helpButtonsShowTheirTexts() throws Exception {
		JButton[] buttons = { w.bHelpCon, w.bHelpStmt, w.bHelpResult };
		String[] words = { "Verbindung", "Statements", "Ausgaben" };
		// The help window's first content component is a scroll pane around the editor pane; the
		// casts rely on that layout.
		JEditorPane pane = (JEditorPane) ((JScrollPane) ApplicationView.windowHelp.getContentPane()
				.getComponent(0)).getViewport().getView();
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].doClick();
			assertTrue(ApplicationView.windowHelp.isVisible());
			// The document holds the rendered RTF, so it starts with the first visible word.
			assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).startsWith(words[i]));
		}
		ApplicationView.windowHelp.setVisible(false);
	}

	@Test
	public void savesOpensExportsAndClears() throws Exception {
		File sql = new File(tmp.getRoot(), "stmts.sql");
		w.taStmt.setText("SELECT 1;");
		choose(ApplicationView.windowFcStmt, sql, w.bSave);
		// Saving writes the text unchanged, with no separator added.
		assertEquals("SELECT 1;", new String(Files.readAllBytes(sql.toPath())));
		assertEquals(Term.getTerm("TERM_FILE") + ": stmts.sql", w.lFile.getText());

		w.bClearStmt.doClick();
		assertEquals("", w.taStmt.getText());
		assertNull(w.lFile.getText());
		choose(ApplicationView.windowFcStmt, sql, w.bOpen);
		// Opening puts a line separator in front of the saved text.
		assertEquals(SEP + "SELECT 1;", w.taStmt.getText());
		assertEquals(Term.getTerm("TERM_FILE") + ": stmts.sql", w.lFile.getText());

		// The chooser's folder is kept for the next start.
		ApplicationView.windowFcStmt.saveCurrentDir();
		// A new chooser starts in the saved folder.
		assertEquals(tmp.getRoot(), new WindowFileChooserStatements().getCurrentDirectory());

		// The result text is written by hand in DB's format: count line, blank line, header, dash
		// line, one row and a trailing blank line.
		w.taResult.setText(Term.getTerm("MSG_SAETZE_GELESEN") + "1" + SEP + SEP + "# A B " + SEP
				+ "  ----" + SEP + "# 1 2 " + SEP + SEP);
		choose(ApplicationView.windowFcCsv, new File(tmp.getRoot(), "out"), w.bCsv);
		// ".csv" is added to the chosen name; the count and dash lines drop out and the blank line
		// stays.
		assertEquals(Arrays.asList("", "A;B", "1;2"),
				Files.readAllLines(new File(tmp.getRoot(), "out.csv").toPath()));

		w.bClearResult.doClick();
		assertEquals("", w.taResult.getText());
	}
}
