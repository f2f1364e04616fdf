/*
 * A dialog that shows read-only help text in a scroll pane, with a fixed size and position.
 * setVisible(int) loads the text for block CON, STMT or RES from Help, scrolls to its start and
 * shows the dialog. Any other number leaves the previous text in place.
 */
package org.tk.sqle.view;

import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.tk.sqle.model.Help;
import org.tk.sqle.model.Term;

final class WindowHelp extends JDialog {

	private static final long serialVersionUID = -8973750488756014877L;

	/**
	 * The text/rtf content type makes the pane read the help strings as RTF.
	 */
	private JEditorPane help = new JEditorPane("text/rtf", "");

	static final int CON = 0;
	static final int STMT = 1;
	static final int RES = 2;

	WindowHelp(final WindowMain owner) throws HeadlessException {
		super(owner, Term.getTerm("TERM_HILFE"));
		getContentPane().add(new JScrollPane(help));
		setLocation(600, 50);
		setSize(new Dimension(300, 400));

		help.setBackground(Colors.HELP_COLOR);
		help.setEditable(false);
	}

	/**
	 * An overload next to setVisible(boolean), which takes a block constant and loads its text
	 * before showing the dialog.
	 */
	void setVisible(final int block) {
		if (block == CON) {
			help.setText(Help.getHelpText(CON));
		} else if (block == STMT) {
			help.setText(Help.getHelpText(STMT));
		} else if (block == RES) {
			help.setText(Help.getHelpText(RES));
		}
		// Puts the caret at the start so the view opens at the top of the newly loaded text.
		help.setCaretPosition(0);
		setVisible(true);
	}
}
