/*
 * A text area that wraps long lines at word boundaries and uses the shared Fonts.REG_MONO font.
 */
package org.tk.sqle.view;

import javax.swing.JTextArea;

class TextAreaStatements extends JTextArea {

	private static final long serialVersionUID = -1905471704268784171L;

	TextAreaStatements() {
		super();
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setFont(Fonts.REG_MONO);
	}
}
