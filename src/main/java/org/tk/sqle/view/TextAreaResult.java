/*
 * A plain text area that uses the shared Fonts.REG_MONO font.
 */
package org.tk.sqle.view;

import javax.swing.JTextArea;

class TextAreaResult extends JTextArea {

	private static final long serialVersionUID = 1916076807927195107L;

	TextAreaResult() {
		super();
		this.setFont(Fonts.REG_MONO);
	}
}
