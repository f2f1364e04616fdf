package org.tk.sqle.model;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.tk.sqle.Application;

/**
 * Liest einige Informationen die in Textdateien
 * enthalten sind. Wird zur Hilfestellung
 * benötigt.
 */
public final class Help {

	/** Wurzelelement der Datei sql.xml */
	private static Element rootE = null;
	
	/**
	 * Any other value falls back to helpcon.rtf.
	 */
	public static final int HELPCON = 0;
	public static final int HELPSTMT = 1;
	public static final int HELPRESULT = 2;
	
	/**
	 * Einlesen der Datei mit den SQL Schlüsselworten
	 */
	private static void readSQLKeyWords(){
		try{
			// A parse error is only logged, rootE stays null, and every caller dereferences it
			// next.
			XML xml = new XML(Application.getRoot()+"/text/sql.xml");
			rootE = xml.getRootElement();
		} catch (JDOMException e) { Log.error("Help.readSQLKeyWords: ", e); }
	}
	
	/**
	 * Liefert einen der vordefinierten Hilfetexte
	 * @param type Art des Texts (HELPCON, HELPSTMT oder HELPRESULT)
	 * @return gelesener Text
	 */
	public static String getHelpText(int type) {
		String s = "";
		FileReader fr = null;
		BufferedReader br = null;
		try {
			String path = Application.getRoot()
					+ "/text/helpcon.rtf";
			if (type == HELPSTMT )
				path = Application.getRoot()
						+ "/text/helpstmt.rtf";
			else if (type == HELPRESULT)
				path = Application.getRoot()
						+ "/text/helpresult.rtf";

			fr = new FileReader(path);
			br = new BufferedReader(fr);
			String line = null;
			while ((line = br.readLine()) != null) {
				// Each line ends with the platform separator, including the last. On a read error
				// the text read so far is returned.
				s = s + line + Application.lineSep;
			}

		} catch (FileNotFoundException e) {
			Log.error("Help.getHelpText: ", e);
		} catch (IOException e) {
			Log.error("Help.getHelpText: ", e);
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e1) {
					Log.error("Help.getHelpText: ", e1);
				}
			if (fr != null)
				try {
					fr.close();
				} catch (IOException e2) {
					Log.error("Help.getHelpText: ", e2);
				}
		}
		return s;
	}
	
	/**
	 * Liefert eine List von SQL keywords die in der
	 * Textdatei enthalten sind, die Datei wird
	 * beim ersten Zugriff eingelesen
	 * @param begin Nur die keyWords bei denen
	 * der Parameter begin dazu passt werden geliefert
	 * @return Liste der passenden SQL Keywords,
	 * null, wenn kein keyWord passt
	 */
	static Vector getSQLKeyWords(String begin){
		if(rootE == null) readSQLKeyWords();
		Vector keys = new Vector();
		List l = rootE.getChildren();
		for(Iterator iter = l.iterator(); iter.hasNext();){
			Element el = (Element)iter.next();
			if(el.getChildText("name") != null)
				if(el.getChildText("name").startsWith(begin.toUpperCase())) keys.add(el.getChildText("name"));
		}
		// Returns null instead of an empty Vector.
		if(keys.size() == 0) keys = null;
		return keys;
	}
	
	/**
	 * Liefert die Beschreibung zu einem Schlüsselwort. Durchsucht
	 * gleichzeitg die Datei mit allen Schlüsselwörtern
	 * @return Beschreibung zum SQL Keyword
	 */
	public static String getDescriptionForSQLKeyWord(String keyWord){
		String s = null;
		if(rootE == null) readSQLKeyWords();
		// Lookup order is result, then cmd, then word, and the first match wins. Every element
		// needs a name child.
		List l = rootE.getChildren("result");
		for(Iterator iter = l.iterator(); iter.hasNext();){
			Element el = (Element)iter.next();
			if(el.getChildText("name").equalsIgnoreCase(keyWord)){
				s = el.getChildText("desc");
				break;
			}
		}
		if(s == null){
			l = rootE.getChildren("cmd");
			for(Iterator iter = l.iterator(); iter.hasNext();){
				Element el = (Element)iter.next();
				if(el.getChildText("name").equalsIgnoreCase(keyWord)){
					s = el.getChildText("desc");
					break;
				}
			}
		}
		if(s == null){
			l = rootE.getChildren("word");
			for(Iterator iter = l.iterator(); iter.hasNext();){
				Element el = (Element)iter.next();
				if(el.getChildText("name").equalsIgnoreCase(keyWord)){
					s = el.getChildText("desc");
					break;
				}
			}
		}
		if(s != null){
			// Tabs from the XML indentation are removed from the description.
			s = s.replaceAll("\t", "");
		}
		return s;
	}
	
	/**
	 * Liest Key words ein, die ein resultset liefern aus sql.xml
	 * @param stmt Statement welches mit keyword beginnt
	 * @return Ob das Statement mit einem SQL Befehl beginnt, bei
	 * denen ein ResultSet erzeugt wird
	 */
	static boolean isSQLCommandWithResult(String stmt){
		boolean b = false;
		if(rootE == null) readSQLKeyWords();
		List l = rootE.getChildren("result");
		for(Iterator iter = l.iterator(); iter.hasNext();){
			Element el = (Element)iter.next();
			// Only the first word of a name is compared, e.g. "SELECT DISTINCT" gives "SELECT".
			// The test is a prefix test on the trimmed statement.
			String[] sa = el.getChildTextTrim("name").split(" ");
			String n = sa[0].toUpperCase();
			if(stmt.toUpperCase().startsWith(n)){
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Liest Key words ein, die kein resultset liefern aus sql.xml
	 * @param stmt Statement welches mit keyword beginnt
	 * @return Ob das Statement mit einem SQL Befehl beginnt, bei
	 * denen kein ResultSet erzeugt wird
	 */
	static boolean isSQLCommandWithoutResult(String stmt){
		boolean b = false;
		if(rootE == null) readSQLKeyWords();
		List l = rootE.getChildren("cmd");
		for(Iterator iter = l.iterator(); iter.hasNext();){
			Element el = (Element)iter.next();
			String[] sa = el.getChildTextTrim("name").split(" ");
			String n = sa[0].toUpperCase();
			if(stmt.toUpperCase().startsWith(n)){
				b = true;
				break;
			}
		}
		return b;
	}
}
