package org.tk.sqle.view;

import java.awt.Color;

/**
 * Specific colors for this application.
 * 
 */
final class Colors {
	
	/**
	 * Colors for background and frames.
	 */
	final static Color BORDER_COLOR = Color.decode("#0066ff");
	/**
	 * Color.decode parses hex RGB. Malformed text would fail when the class loads.
	 */
	final static Color HELP_COLOR = Color.decode("#dddddd");
	final static Color DESC_COLOR = Color.decode("#CECFFF");
	final static Color KEYWORD_COLOR = Color.decode("#ffcccc");

}
