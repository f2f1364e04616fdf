package org.tk.sqle.model;

import java.util.Vector;

/**
 * Zur Hilfe für SQL-Statements
 */
public final class SqlHelp {

	/** Das selektierte Statement */
	private static String stmtSelected = null;
	/** Die Position des Carets */
	private static int caretPos = 0;
	/** Start der Selektion */
	private static int start = 0;
	/** Ende der Selektion */
	private static int posSelectEnd = -1;
	
	/**
	 * Fügt das übergebenen Schlüsselwort ins Statement ein
	 * @param word Einzufügendes Schlüsselwort
	 * @return Statement mit dem neu eingefügten Schlüsselwort
	 **/
	public static String addSqlKeyWord(String word){
		// getSqlKeyWords must run first so that start and caretPos refer to stmtSelected.
		if(word != null && stmtSelected != null){
			StringBuffer sb = new StringBuffer(stmtSelected);
			// Replaces the partial word before the caret. For example, "SEL" with caret 3 and
			// "SELECT" gives "SELECT" with posSelectEnd 6.
			sb.delete(start, caretPos);
			sb.insert(start, word);
			stmtSelected = sb.toString();
			posSelectEnd = start+word.length();
		}
		else posSelectEnd = -1;
		return stmtSelected;
	}
	
	/**
	 * Setzt Start entsprechend des selektierten Statements
	 * In der Selektion werden Schluesselworte gesucht
	 */
	private static void setStart(){
		char[] textc = stmtSelected.toCharArray();
		start = 0;
		// Walks back from the caret to the first non-letter. start lies just after it, or is 0.
		for(int i = caretPos-1; i > -1; i--){
			if(!Character.isLetter(textc[i])){
				start = i+1;
				break;
			}
		}
	}
	
	/**
	 * Gibt alle Schlüsselworte zum Wort vor caretPos wieder
	 * @param stmt Statement
	 * @param caretPosition Position des Carets
	 * @return Passende Schlüsselworte oder null
	 */
	public static Vector getSqlKeyWords(String stmt, int caretPosition){
		
		stmtSelected = stmt;
		caretPos = caretPosition;

		Vector l = null;
		if(stmt.length() > 0){
			// The caret may be at most the text length.
			if(stmt.length() > (caretPos-1)){
			
				setStart();
				String w = stmt.substring(start, caretPos);
		
				if(w.length() > 0){
					l = Help.getSQLKeyWords(w);
				}
			}
		}
		
		return l;
	}
	
	public static int getCaretPos(){
		return posSelectEnd;
	}
}
