/*
 * Password field eight columns wide, drawn in the application's regular font.
 */
package org.tk.sqle.view;

import javax.swing.JPasswordField;

/**
 * Password field with application font.
 * 
 */
class PasswordFieldPassword extends JPasswordField {
	
	private static final long serialVersionUID = -9160962307923003931L;

	PasswordFieldPassword(){
		super(8);
		setFont(Fonts.REG);
	}

}
