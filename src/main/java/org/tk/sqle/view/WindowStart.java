/*
 * A borderless black 300x300 window, centered on the screen with white bold title text, shown as
 * soon as it is constructed.
 */
package org.tk.sqle.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class WindowStart extends JFrame {

	private static final long serialVersionUID = -5212371044985965427L;

	private JLabel label = null;
	
	WindowStart() throws HeadlessException {
		this.getContentPane().setBackground(Color.black);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the 300-pixel square; for example, a 1920x1080 screen gives a location of 810,
		// 390.
		setLocation(d.width/2-150, d.height/2-150);
		setSize(new Dimension(300, 300));
		label = new JLabel("sqleditor", SwingConstants.CENTER);
		label.setForeground(Color.WHITE);
		label.setFont(Fonts.BIG_BOLD);
		getContentPane().add(label);
		setUndecorated(true);
		setVisible(true);
	}
}
