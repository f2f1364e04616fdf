/*
 * A borderless pop-up dialog, owned by the main window, that shows a single-selection list of
 * words. Key handling, closing on Ctrl+Space and reactions to selection changes are all delegated
 * to ApplicationView listeners.
 */
package org.tk.sqle.view;

import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.tk.sqle.model.ActionException;
import org.tk.sqle.model.Text;

final class WindowSQL extends JDialog {

	private static final long serialVersionUID = 1654514714197754252L;

	JList  lWords = new JList();

	Text actions = null;

	//----- constructors and initialization

	WindowSQL(WindowMain owner) 
		throws HeadlessException, ActionException {
		super(owner);
		lWords.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lWords.setBackground(Colors.KEYWORD_COLOR);
		lWords.setFont(Fonts.REG);
		getContentPane().add(lWords);
		setUndecorated(true);
		lWords.addKeyListener(ApplicationView.selectSql);
		lWords.registerKeyboardAction(ApplicationView.closeSql,
				"sqlclose", KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK),
				JComponent.WHEN_FOCUSED);
		lWords.addListSelectionListener(ApplicationView.showDescription);
		actions = new Text();
	}

	void setListData(Vector listData) {
		lWords.setListData(listData);
		// The dialog is sized to the list's maximum size rather than packed.
		this.setSize(lWords.getMaximumSize());
		// Selecting the first entry fires showDescription. With empty data, JList ignores index 0
		// and nothing is selected.
		lWords.setSelectedIndex(0);
	}

}
