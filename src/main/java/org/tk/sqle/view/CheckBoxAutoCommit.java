/*
 * Checkbox for the auto-commit choice, starting unchecked with the regular font and mnemonic 'u';
 * setAutoCommit stores a flag and sets the checked state to match it.
 */
package org.tk.sqle.view;

import javax.swing.JCheckBox;

class CheckBoxAutoCommit extends JCheckBox {

	private static final long serialVersionUID = -8759201247695590838L;
	
	private boolean autoCommit = true;
	
	CheckBoxAutoCommit(){
		autoCommit = true;
		setBorderPainted(true);
		setSelected(false);
		setFont(Fonts.REG);
		setMnemonic('u');
	}

	void setAutoCommit(boolean b){
		this.autoCommit = b;
		if (autoCommit){
			setSelected(true);
		} else {
			setSelected(false);
		}
	}

}
