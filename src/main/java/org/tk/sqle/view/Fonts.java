/*
 * Shared font constants: SansSerif at 14, 12 and 10 points in bold and plain, and Courier at 12,
 * 10, 9 and 8 points plain for monospaced text, each created once when the class loads.
 */
package org.tk.sqle.view;

import java.awt.Font;

/**
 * Fonts for application.
 * 
 */
public final class Fonts {

	public final static Font BIG_BOLD = new Font("SansSerif", Font.BOLD, 14);
	public final static Font BIG = new Font("SansSerif", Font.PLAIN, 14);
	
	public final static Font REG_BOLD = new Font("SansSerif", Font.BOLD, 12);
	public final static Font REG = new Font("SansSerif", Font.PLAIN, 12);
	
	public final static Font SMALL_BOLD = new Font("SansSerif", Font.BOLD, 10);
	public final static Font SMALL = new Font("SansSerif", Font.PLAIN, 10);

	public final static Font REG_MONO = new Font("Courier", Font.PLAIN, 12);
	public final static Font SMALL_MONO = new Font("Courier", Font.PLAIN, 10);
	public final static Font XSMALL_MONO = new Font("Courier", Font.PLAIN, 9);
	public final static Font XXSMALL_MONO = new Font("Courier", Font.PLAIN, 8);

}
