/*
 * A text field 8 columns wide that uses the shared Fonts.REG font.
 */
package org.tk.sqle.view;

import javax.swing.JTextField;

class TextFieldUser extends JTextField {

	private static final long serialVersionUID = 6711546311217684681L;

	TextFieldUser() {
		super(8);
		this.setFont(Fonts.REG);
	}
}
