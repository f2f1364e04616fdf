/*
 * Builds the Swing front end of a SQL editor and connects every button, checkbox, list and focus
 * event to actions on one shared DB model. The model, all windows and all listeners are static
 * fields that the constructor fills, so the inner listener classes reach them directly instead of
 * through an instance. Statement execution runs on a new thread for each click, while connect,
 * commit, rollback, open, save, print and export run on the calling thread. Errors are mostly
 * turned into text in the result area rather than thrown to the caller.
 */
package org.tk.sqle.view;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import org.jdom.JDOMException;
import org.tk.sqle.Application;
import org.tk.sqle.model.ActionException;
import org.tk.sqle.model.CSV;
import org.tk.sqle.model.DB;
import org.tk.sqle.model.Help;
import org.tk.sqle.model.Log;
import org.tk.sqle.model.SqlHelp;
import org.tk.sqle.model.Term;
import org.tk.sqle.model.Text;

/**
 * Each new instance overwrites every static model, window and listener field, so the code relies
 * on the constructor running once, from main.
 */
public final class ApplicationView {

	/**
	 * Model
	 */
	static DB db = null;

	/**
	 * Windows
	 */
	static WindowMain windowMain = null;
	/**
	 * These windows are created only after the DB model has been built; if building it throws,
	 * they stay null, which CloseWindow checks for the two file choosers.
	 */
	static WindowHelp windowHelp = null;
	static WindowSQL windowSql = null;
	static WindowSQLDesc windowSQLDesc = null;
	static WindowFileChooserStatements windowFcStmt = null;
	static WindowFileChooserCsv windowFcCsv = null;

	/**
	 * View listener.
	 */
	static Autocommit autocommit = null;
	static ClearResult clearResult = null;
	static ClearStmt clearStmt = null;
	static Commit commit = null;
	static Connect connect = null;
	static ExecuteAllStatements executeAllStatements = null;
	static ExecuteStatement executeStatement = null;
	static ExportCsv exportCsv = null;
	static HelpCon helpCon = null;
	static HelpResult helpResult = null;
	static HelpStmt helpStmt = null;
	static Open open = null;
	static PrintResult printResult = null;
	static PrintStatement printStatement = null;
	static Rollback rollback = null;
	static Save save = null;
	static ShowDescription showDescription = null;
	static SQLClose closeSql = null;
	static SQLSelect selectSql = null;
	static SQLShow showSql = null;
	static SQLCloseOnFocus sqlCloseOnFocus = null;
	static SQLLostFocus sqlLostFocus = null;
	static CloseWindow closeWindow = null;

	/**
	 * Actions from GUI.
	 */
	static final String CONNECT = "connect";
	/**
	 * Connect compares the action command with CONNECT only, so DISCONNECT or any other command
	 * takes the disconnect branch.
	 */
	static final String DISCONNECT = "disconnect";
	
	/**
	 * Constructor, builds Application.
	 */
	ApplicationView() {
		/*
		 * init all ActionListener and ItemListener 
		 */
		closeWindow = new CloseWindow(this);
		autocommit = new Autocommit();
		clearResult = new ClearResult();
		clearStmt = new ClearStmt();
		commit = new Commit();
		connect = new Connect();
		executeAllStatements = new ExecuteAllStatements();
		executeStatement = new ExecuteStatement();
		exportCsv = new ExportCsv();
		helpCon = new HelpCon();
		helpResult = new HelpResult();
		helpStmt = new HelpStmt();
		open = new Open();
		printResult = new PrintResult();
		printStatement = new PrintStatement();
		rollback = new Rollback();
		save = new Save();
		showDescription = new ShowDescription();
		closeSql = new SQLClose();
		// SQLSelect is a static nested class, so it gets this instance passed in; it keeps the
		// reference but works on the static windows.
		selectSql = new SQLSelect(this);
		showSql = new SQLShow();
		sqlCloseOnFocus = new SQLCloseOnFocus();
		sqlLostFocus = new SQLLostFocus();
		//build windows
		windowMain = new WindowMain();
		//start model and fill url list
		try {
			// Any exception from here on skips the remaining steps of this block, yet the main
			// window built above already exists and can show the error text.
			db = new DB();
			// The URL list comes from the model and is appended to the combo box entries.
			windowMain.cbUrls.setItems(db.getUrls());
			windowHelp = new WindowHelp(windowMain);
			windowFcStmt = new WindowFileChooserStatements();
			windowFcCsv = new WindowFileChooserCsv();
			//auto complete sql
			windowSql = new WindowSQL(windowMain);
			windowSQLDesc = new WindowSQLDesc(windowSql);
		} catch (ClassNotFoundException e) {
			// A missing driver class is reported by appending a localized message and the
			// exception text, on a new line, to the result area.
			windowMain.addResultText(Term
					.getTerm("MSG_NICHT_GEFUNDENER_TREIBER")
					+ Application.lineSep + e.toString());
		} catch (JDOMException e) {
			windowMain.addResultText(Term
					.getTerm("MSG_NICHT_GELESENER_TREIBER")
					+ Application.lineSep + e.toString());
		} catch (Exception e) {
			// Unlike the two cases above, any other exception replaces the whole result text
			// instead of appending to it.
			windowMain.taResult.setText(e.toString());
		}
	}

	/**
	 * Show start window, build ApplicationView and close start window.
	 * 
	 * @param args Arguments from Command-line.
	 */
	public static void main(String[] args) {
		// The start window stays up while the constructor builds the model and windows, and is
		// disposed once construction returns.
		WindowStart ws = new WindowStart();
		new ApplicationView();
		ws.dispose();
	}

	/**
	 * Window listener to close application
	 */
	private static class CloseWindow extends WindowAdapter {

		final ApplicationView view;

		private CloseWindow(ApplicationView view) {
			this.view = view;
		}

		/**
		 * Saves both file choosers' current directories and closes the database connection,
		 * logging rather than stopping on either failure, and then ends the process.
		 */
		public void windowClosing(WindowEvent e) {
			if (windowFcCsv != null && windowFcStmt != null){
				try {
					windowFcStmt.saveCurrentDir();
					windowFcCsv.saveCurrentDir();
				} catch (IOException e1) {
					Log.error("ApplicationView.WindowClosing: ", e1);
				}
			}
			if (db != null){
				try {
					db.disconnect();
				} catch (ActionException e1) {
					Log.error("ApplicationView.WindowClosing: ", e1);
				}
			}
			// Exits with status 0 whatever happened above, which also ends any execution thread
			// still running.
			System.exit(0);
		}
	}

	/**
	 * Execute statement at caret position in statement area
	 */
	private class ExecuteStatement implements ActionListener {
		/**
		 * Running the statement on its own thread keeps the event thread free; commit and rollback
		 * are enabled at once when auto-commit is off, before the statement has finished.
		 */
		public void actionPerformed(ActionEvent e) {
			ExecuteRunner ex = new ExecuteRunner();
			Thread t = new Thread(ex);
			t.start();
			windowSql.setVisible(false);
			windowMain.taStmt.requestFocus();
			if (!windowMain.cbCommit.isSelected()){
				windowMain.bRollback.setEnabled(true);
				windowMain.bCommit.setEnabled(true);
			}
		}
	}

	/**
	 * Thread for ExecuteListener.
	 */
	private class ExecuteRunner implements Runnable {
		public void run() {
			StringBuffer b = null;
			try {
				windowMain.setBusy(true);
				// The model is given the caret position and the full text and picks the statement
				// to run from them.
				b = db.executeStatement(windowMain.taStmt.getCaretPosition(),
						windowMain.taStmt.getText());
				windowMain.addResultText(b.toString());
				b = null;
				// Dropping the buffer and requesting a collection lets memory held by a large
				// result be reclaimed before the next run.
				System.gc();
			} catch (OutOfMemoryError oome) {
				windowMain.addResultText(Term.getTerm("MSG_OUT_OF_MEMORY"));
			} catch (Throwable t) {
				windowMain.addResultText(t.toString());
			}
			windowMain.setBusy(false);
		}
	}
	
	/**
	 * Start thread to run ExecuteAllStatements.
	 */
	private class ExecuteAllStatements implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Splits on every ';'; for "select 1; select 2;" this gives "select 1" and " select
			// 2", because split drops trailing empty pieces.
			String[] s = windowMain.taStmt.getText().split(";");
			ExecuteAllRunner ex = new ExecuteAllRunner(s);
			Thread t = new Thread(ex);
			t.start();
			windowSql.setVisible(false);
			windowMain.taStmt.requestFocus();
			if (!windowMain.cbCommit.isSelected()){
				windowMain.bRollback.setEnabled(true);
				windowMain.bCommit.setEnabled(true);
			}
		}
	}

	/**
	 * Thread for ExecuteListener.
	 */
	private class ExecuteAllRunner implements Runnable {
		private String[] stmt = null;
		public void run() {
			try {
				windowMain.setBusy(true);
				StringBuffer b = null;
				for (int i = 0; i < stmt.length; i++) {
					String st = stmt[i].trim();
					// Pieces that are empty after trimming, such as the gap in ";;", are skipped.
					if (st != null && st.length() > 0) {
						b = db.executeStatement(st);
						windowMain.addResultText(b.toString());
					}
				}
			} catch (ActionException e1) {
				windowMain.addResultText(e1.getMessage());
			}
			windowMain.setBusy(false);
		}
		public ExecuteAllRunner(String[] stmt){
			this.stmt = stmt;
		}
	}

	/**
	 * Execute rollback.
	 */
	private class Rollback implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// Rollback is sent as an ordinary statement on the event thread; the two buttons
				// are disabled only when it succeeds.
				db.executeStatement("ROLLBACK");
				windowMain.bRollback.setEnabled(false);
				windowMain.bCommit.setEnabled(false);
			} catch (ActionException e1) {
				windowMain.addResultText(e1.toString());
			}
			windowMain.taStmt.requestFocus();
		}
	}

	/**
	 * Execute commit.
	 */
	private class Commit implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// Commit works like Rollback: sent as a statement, and both buttons are disabled
				// only on success.
				db.executeStatement("COMMIT");
				windowMain.bRollback.setEnabled(false);
				windowMain.bCommit.setEnabled(false);
			} catch (ActionException e1) {
				windowMain.addResultText(e1.toString());
			}
			windowMain.taStmt.requestFocus();
		}
	}

	/**
	 * Open statement file.
	 */
	private class Open implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Nothing is loaded unless the user approves the dialog; the completion window is
			// hidden and focus returned either way.
			if (windowFcStmt.showOpenDialog(windowMain) == JFileChooser.APPROVE_OPTION) {
				try {
					// The statement area's whole content is replaced by the file; the file label
					// shows its name and the tooltip its absolute path.
					windowMain.taStmt.setText(Text
							.openStatements(windowFcStmt.getSelectedFile()));
					windowMain.lFile.setText(Term.getTerm("TERM_FILE")
							+ ": " + windowFcStmt.getSelectedFile().getName());
					windowMain.lFile.setToolTipText(
							windowFcStmt.getSelectedFile().getAbsolutePath());
				} catch (ActionException e1) {
					windowMain.addResultText(e1.getMessage());
				}
			}
			windowSql.setVisible(false);
			windowMain.taStmt.requestFocus();
		}
	}

	/**
	 * Save statement file.
	 */
	private class Save implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (windowFcStmt.showSaveDialog(windowMain) == JFileChooser.APPROVE_OPTION) {
				try {
					// The whole statement area is written, and the confirmation message is
					// appended to the results.
					String s = Text.saveStatements(windowMain.taStmt.getText(), windowFcStmt.getSelectedFile());
					windowMain.addResultText(s);
					windowMain.lFile.setText(Term.getTerm("TERM_FILE")
							+ ": " + windowFcStmt.getSelectedFile().getName());
					windowMain.lFile.setToolTipText(
							windowFcStmt.getSelectedFile().getAbsolutePath());
				} catch (ActionException e1) {
					windowMain.addResultText(e1.getMessage());
				}
			}
			windowSql.setVisible(false);
			windowMain.taStmt.requestFocus();
		}
	}

	/**
	 * Autocommit listener.
	 */
	private class Autocommit implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// Commit and rollback are usable only while auto-commit is unchecked.
			if (windowMain.cbCommit.isSelected()){
				windowMain.bRollback.setEnabled(false);
				windowMain.bCommit.setEnabled(false);
			} else {
				windowMain.bRollback.setEnabled(true);
				windowMain.bCommit.setEnabled(true);
			}
		}
	}

	/**
	 * Help window for DB connection.
	 */
	private class HelpCon implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Each help listener opens the same help window at a different section constant.
			windowHelp.setVisible(WindowHelp.CON);
		}
	}

	/**
	 * Help for statement area.
	 */
	private class HelpStmt implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			windowHelp.setVisible(WindowHelp.STMT);
		}
	}

	/**
	 * Help for result area.
	 */
	private class HelpResult implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			windowHelp.setVisible(WindowHelp.RES);
		}
	}

	/**
	 * Connect/Disconnect to DB.
	 */
	private class Connect implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				if (e.getActionCommand().equals(CONNECT)) {
					// Connects with the selected or typed URL, user, password characters and the
					// auto-commit choice.
					db.connect((String) windowMain.cbUrls.getSelectedItem(),
						windowMain.tfUser.getText(),
						windowMain.tfPassword.getPassword(),
						windowMain.cbCommit.isSelected());
					windowMain.bConnect.setStatus(true);
					// Marks the URL the model reports as connected in the combo box.
					windowMain.cbUrls.setConnectedItem(db.getConnectedUrl());
					windowMain.taResult.setText("");
					// The connection fields stay locked while connected and are unlocked again on
					// disconnect.
					windowMain.cbUrls.setEnabled(false);
					windowMain.tfUser.setEnabled(false);
					windowMain.tfPassword.setEnabled(false);
					windowMain.cbCommit.setEnabled(false);
					windowMain.taStmt.requestFocus();
				} else {
					db.disconnect();
					windowMain.bConnect.setStatus(false);
					windowMain.cbUrls.setEnabled(true);
					windowMain.tfUser.setEnabled(true);
					windowMain.tfPassword.setEnabled(true);
					windowMain.cbCommit.setEnabled(true);
					windowMain.setBusy(false);
				}
			} catch (ActionException e1) {
				// On failure the error replaces the result text, and the fields keep their
				// previous enabled state.
				windowMain.taResult.setText(e1.getMessage());
			}
			windowSql.setVisible(false);
		}
	}

	/**
	 * Show SQL auto completion window.
	 */
	private class SQLShow implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Only the "sqlshow" command opens the completion window; any other command hides it.
			if (e.getActionCommand().equals("sqlshow")) {
				Vector l = SqlHelp.getSqlKeyWords(
						windowMain.taStmt.getText(),
						windowMain.taStmt.getCaretPosition());
				// A null keyword list means there is nothing to offer, so the window is hidden.
				if (l != null) {
					// The caret's own place; the magic caret position is null until the caret has
					// been painted after a move.
					Point p = new Point();
					try {
						p = windowMain.taStmt.modelToView(
								windowMain.taStmt.getCaretPosition()).getLocation();
					} catch (BadLocationException e1) {
						// If the caret position cannot be mapped, p stays at (0, 0) and the window
						// is placed from the main window's corner alone.
						Log.error("ApplicationView.SQLShow: ", e1);
					}
					Point pw = windowMain.getLocation();
					// Position is the main window's location plus the caret's offset plus fixed
					// offsets; with the window at (100, 50) and the caret at (40, 16) it lands at
					// (151, 198).
					windowSql.setLocation(pw.x + p.x + 11,
							pw.y + p.y + 132);
					windowSql.setListData(l);
					windowSql.setVisible(true);
				} else {
					windowSql.setVisible(false);
				}
			} else {
				windowSql.setVisible(false);
			}
		}
	}

	/**
	 * Print statement area
	 */
	private class PrintStatement implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Print p = new Print();
			// Printing happens only when setJobOptions returns true.
			if (p.setJobOptions()) {
				try {
					p.printText(windowMain.taStmt.getText());
				} catch (PrinterException e1) {
					windowMain.addResultText(e1.toString());
				}
			}
			windowSql.setVisible(false);
			windowMain.taStmt.requestFocus();
		}
	}

	/**
	 * Print result area
	 */
	private class PrintResult implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Print p = new Print();
			if (p.setJobOptions()) {
				try {
					// Unlike PrintStatement, this does not return focus to the statement area.
					p.printText(windowMain.taResult.getText());
				} catch (PrinterException e1) {
					windowMain.addResultText(e1.toString());
				}
			}
			windowSql.setVisible(false);
		}
	}

	/**
	 * Export result area to csv.
	 */
	private class ExportCsv implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The result area's text is written as CSV to the chosen file; the returned message is
			// appended to the results.
			if (windowFcCsv.showSaveDialog(windowMain) == JFileChooser.APPROVE_OPTION) {
				try {
					String s = CSV.exportCsv(windowMain.taResult.getText(), windowFcCsv.getSelectedFile());
					windowMain.addResultText(s);
				} catch (ActionException e1) {
					windowMain.addResultText(e1.getMessage());
				}
			}
		}
	}
	
	/**
	 * Clear statement area.
	 */
	private class ClearStmt implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			windowSql.setVisible(false);
			windowMain.taStmt.requestFocus();
			// Setting null text empties the area; the file label is cleared too, so no file name
			// is shown afterwards.
			windowMain.taStmt.setText(null);
			windowMain.lFile.setText(null);
		}
	}

	/**
	 * Clear result area.
	 */
	private class ClearResult implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			windowMain.taStmt.requestFocus();
			windowMain.taResult.setText(null);
		}
	}

	/**
	 * SQL auto completion.
	 */
	private static class SQLSelect extends KeyAdapter {
		
		boolean ctrl;
		final ApplicationView view;

		private SQLSelect(ApplicationView view) {
			this.view = view;
			ctrl = false;
		}
		
		/**
		 * On Enter the completion window is hidden and the whole statement text is replaced by
		 * what SqlHelp builds from the selected word.
		 */
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				windowSql.setVisible(false);
				windowMain.taStmt.setText(
						SqlHelp.addSqlKeyWord(
								(String) windowSql.lWords
										.getSelectedValue()));
				int p = SqlHelp.getCaretPos();
				// A caret position below zero from SqlHelp leaves the caret where setText put it.
				if (p > -1) {
					windowMain.taStmt.setCaretPosition(p);
				}
			}
		}

	}

	/**
	 * Close SQL auto completion.
	 */
	private class SQLClose implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Only the "sqlclose" command hides the window; other commands are ignored.
			if (e.getActionCommand().equals("sqlclose")) {
				windowSql.setVisible(false);
			}
		}
	}

	/**
	 * Show description of SQL keyword.
	 */
	private class ShowDescription implements ListSelectionListener {
		/**
		 * On each selection change the selected keyword's description is looked up and shown
		 * beside the completion window, or hidden when null or empty.
		 */
		public void valueChanged(ListSelectionEvent e) {
			String key = (String) windowSql.lWords.getSelectedValue();
			String d = Help.getDescriptionForSQLKeyWord(key);
			if (d != null && d.length() > 0) {
				windowSQLDesc.setText(d);
				// Placed 2 pixels right of the completion window at the same height: with x 300
				// and width 150 it appears at x 452.
				windowSQLDesc.setLocation(windowSql.getX()
						+ windowSql.getWidth() + 2, windowSql.getY());
				windowSQLDesc.setVisible(true);
			} else {
				windowSQLDesc.setVisible(false);
			}
		}
	}

	/**
	 * Close auto completion window when focus of statement area gets.
	 */
	private class SQLCloseOnFocus implements FocusListener {
		/**
		 * Hides the completion window whenever the component it is registered on gains focus.
		 */
		public void focusGained(FocusEvent e) {
			windowSql.setVisible(false);
		}
		public void focusLost(FocusEvent e) {
		}
	}

	/**
	 * Request focus of auto completion window if statement area looses focus.
	 */
	private class SQLLostFocus implements FocusListener {
		public void focusGained(FocusEvent e) {
			// Gaining focus hands it on to the completion word list at once.
			windowSql.lWords.requestFocus();
		}
		public void focusLost(FocusEvent e) {
		}
	}

}
