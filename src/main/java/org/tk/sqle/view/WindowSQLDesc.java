package org.tk.sqle.view;

import java.awt.HeadlessException;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.tk.sqle.model.ActionException;

/**
 * Undecorated description popup owned by the keyword list window.
 */
final class WindowSQLDesc extends JDialog {

	private static final long serialVersionUID = 7007201117841353364L;

	private JTextArea taDesc = new JTextArea();

	//----- constructors and initialization

	WindowSQLDesc(WindowSQL owner) 
		throws HeadlessException, ActionException {
		super(owner);
		taDesc.setBackground(Colors.DESC_COLOR);
		taDesc.setFont(Fonts.REG);
		getContentPane().add(taDesc);
		// This must stay before the dialog is first shown, because changing decoration afterwards
		// throws.
		setUndecorated(true);
		taDesc.setEditable(false);
		taDesc.setWrapStyleWord(true);
		// Long descriptions wrap at 40 columns. The area needs a width before the first pack, or
		// pack measures the text as one line.
		taDesc.setLineWrap(true);
		taDesc.setColumns(40);
		taDesc.setSize(taDesc.getPreferredSize());
		taDesc.registerKeyboardAction(ApplicationView.closeSql,
				"sqlclose", KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK),
				JComponent.WHEN_FOCUSED);
		taDesc.addFocusListener(ApplicationView.sqlLostFocus);
	}

	void setText(String text) {
		taDesc.setText(text);
		// pack runs after the text is set, so the window resizes to fit the new text.
		this.pack();
	}
	
}
