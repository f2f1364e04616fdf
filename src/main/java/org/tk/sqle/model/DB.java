package org.tk.sqle.model;

import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.tk.sqle.Application;

/**
 * Klasse enthält alle Methoden und Eigenschaften
 * einer Datenhaltung die im Rahmen des SQLExplores
 * erforderlich sind.
 */
public final class DB {

	/** URL der aktuellen Verbindung */
	private String connectedUrl = null;
	
	/** Objekt der Connection */
	private Connection con = null;
	
	/** Benötigt für die URLs */
	private List urls = null;
	
	/**
	 * Standard Konstruktor für die Datenhaltung
	 */
	public DB() throws ClassNotFoundException, JDOMException,
			MalformedURLException {
		// Every driver class listed in driver.xml is loaded so that it registers with
		// DriverManager. A missing class aborts construction.
		XML r = new XML(Application.getRoot() + "/driver/driver.xml");
		Element re = r.getRootElement();
		List drivers = re.getChildren("driver");
		urls = new ArrayList();
		for (Iterator iter = drivers.iterator(); iter.hasNext();) {
			Element de = (Element) iter.next();
			Class.forName(de.getChildTextTrim("name"));
			List us = de.getChildren("url");
			for (Iterator iterator = us.iterator(); iterator.hasNext();) {
				final Element u = (Element) iterator.next();
				// The URLs of all drivers are collected in document order.
				urls.add(u.getTextTrim());
			}
		}
	}
	
	/**
	 * Herstellen einer Verbindung
	 * @param url Die URL, der JDBC
	 * @param user Benutzer
	 * @param pw Paßwort
	 * @param autoCommit AutoCommit
	 * @throws ActionException
	 *  thrown, wenn es nicht möglich ist eine Verbindung
	 * 			  aufzubauen
	 */
	public void connect(final String url, final String user, final char[] pw,
			final boolean autoCommit) throws ActionException {
		try{
			con = DriverManager.getConnection(url, user, String.valueOf(pw));
			con.setAutoCommit(autoCommit);
			// Set only after the connection and the auto-commit setting both succeed.
			connectedUrl = url;
		}
		catch(SQLException e1){
			throw new ActionException(Term.getTerm("MSG_FEHLER_BEIM_VERBINDEN")+e1.toString());
		}
	}
	
	/**
	 * Trennung einer Verbindung
	 * @throws ActionException
	 *  thrown, wenn sich nicht trennen lässt
	 */
	public void disconnect() throws ActionException{
		try{
			if(con != null){
					if(con.isClosed() == false){
						// Without auto-commit, pending changes are rolled back, not committed,
						// before closing.
						if(con.getAutoCommit() == false) con.rollback();
						con.close();
					}
				// Cleared even when the connection was already closed.
				connectedUrl = null;
			}
		}
		catch (SQLException e1) {
			throw new ActionException(Term.getTerm("MSG_FEHLER_BEIM_LOESEN_DER_VERBINDUNG")+e1.toString());
		}
	}
	
	/**
	 * Ausführen eines SQL-Statements mit Ergebnissen 
	 * @param s Auszuführendes SQL-Statement
	 * @return Ergebnis des SQL-Statements
	 */
	private StringBuffer executeResultStatement(String s) throws SQLException{
		Statement stmt = con.createStatement();
		try{
			// All rows are read first because the padding needs each column's maximum width. The
			// layout ("# " rows, "  --" separator) is what CSV.exportCsv parses, so both must
			// change together.
			ResultSet rs  = stmt.executeQuery(s);
			Object[] o = getColWidthAndData(rs);
			int[] colwidth = (int[])o[0];
			List data = (List)o[1];
			StringBuffer out = new StringBuffer();
			out.append(data.size()).append(Application.lineSep).append(Application.lineSep);
			appendColNames(out, rs.getMetaData(),  colwidth);
			appendSeparator(out, colwidth);
			appendResult(out, data, colwidth);
			// The message is inserted in front once the row count is already in the buffer.
			out.insert(0, Term.getTerm("MSG_SAETZE_GELESEN"));
			rs.close();
			return out;
		}
		finally{
			// Closing the statement also closes its result set, and runs when the query fails.
			stmt.close();
		}
	}
	
	/**
	 * Hängt des Ergebnis an
	 * @param out Output-Puffer
	 * @param data Daten
	 * @param colwidth Breite der Spalten
	 */
	private void appendResult(StringBuffer out, List data, int[] colwidth) throws SQLException{
			for (Iterator iter = data.iterator(); iter.hasNext();) {
				out.append("# ");
				String[] datarow = (String[]) iter.next();
				for (int i = 0; i < datarow.length; i++) {

					out.append(datarow[i]);
					// The width is at least the value length + 1, so at least one space always
					// follows.
					appendChars(out, colwidth[i] - datarow[i].length(), ' ');
				}

				out.append(Application.lineSep);
			}
			out.append(Application.lineSep);
	}
	
	private void appendSeparator(StringBuffer out, int[] colwidth){
		// Two spaces line up with the "# " prefix of the other lines.
		out.append("  ");
		for (int i = 0; i < colwidth.length; i++) {
			appendChars(out, colwidth[i], '-');
		}
		out.append(Application.lineSep);
	}
	
	/**
	 * Hägt die Spalten-Namen dem Output an
	 * @param out Output
	 * @param data Tabellen-Daten
	 * @param colwidth Spalten-Breite
	 */
	private void appendColNames(StringBuffer out, ResultSetMetaData data, int[] colwidth) throws SQLException{
			out.append("# ");
			for (int i = 1; i <= colwidth.length; i++) {
				out.append(data.getColumnName(i));
				appendChars(out, colwidth[i-1] - data.getColumnName(i).length(), ' ');
			}
			out.append(Application.lineSep);
	}
	
	/**
	 * Anhängen von Charaktern an den StringBuffer
	 * @param out Output-Puffer
	 * @param i Anzahl der Zeichen
	 * @param c Zeichen
	 */
	private void appendChars(StringBuffer out, final int i, final char c) {
		for (int j = 0; j < i; j++) {
			out.append(c);
		}
	}	
	
	/**
	 * Liest das ResultSet vollständig ein und ermittelt
	 * dabei die Breite jeder Spalte.
	 * @param rs ResultSet
	 * @return Objekt-Array mit dem Format:
	 * 	Index 0: die Spaltenbreiten-Anordnung
	 * 	Index 1: Liste der Datenzeilen
	 */
	private Object[] getColWidthAndData(ResultSet rs) throws SQLException{
		final Object[] o = new Object[2];
		final List data = new ArrayList();
		final ResultSetMetaData rsmd = rs.getMetaData();
		final int colcnt = rsmd.getColumnCount();
		final int [] colwidth = new int[colcnt];
		for (int i = 1; i <= colcnt; i++) {
			// The +1 guarantees a space between columns, which CSV splits on. For example, "NAME"
			// with values "Al" and "Bertha" gives max(5, 3, 7) = 7.
			colwidth[i-1] = rsmd.getColumnName(i).length()+1;
		}		
		while(rs.next()){
			String[] datarow = new String[colcnt];
			for(int i = 1; i <= colcnt; i++){
				Object val = rs.getObject(i);
				if(val != null){
					int l = val.toString().length()+1;
					if(l > colwidth[i-1]){
						colwidth[i-1] = l;
					}
					datarow[i-1] = val.toString();
				}
				else datarow[i-1] = "";
			}
			data.add(datarow);
		}
		o[0] = colwidth;
		o[1] = data;
		return o;
	}
	
	/**
	 * Ausführung eines SQL-Statements welches Veränderungen bewirkt.
	 * @param s Auszuführendes SQL-Statement
	 * @return Anzahl der veränderten DB-Sätze
	 */
	private int executeUpdateStatement(String s) throws SQLException{
		Statement sql = con.createStatement();
		try{
			return sql.executeUpdate(s);
		}
		finally{
			sql.close();
		}
	}

	/**
	 * Liefert die URLs zurück
	 * @return Liste mit den URLs
	 */
	public List getUrls() {
		return urls;
	}
	
	/**
	 * Liefert die angebundene URL
	 * @return URL der Anbindung
	 */
	public String getConnectedUrl() {
		return connectedUrl;
	}
	
	/**
	 * Für die Finalisierung
	 */
	protected void finalize() throws Throwable {
		// An open connection without auto-commit is rolled back here.
		disconnect();
		super.finalize();
	}
	
	/**
	 * Prüft, ob eine offene Verbindung besteht
	 * @return Angebundensein
	 */
	private boolean isConnected() throws SQLException{
			if(con != null) if(con.isClosed() == false) return true;
			return false;
	}
	
	/**
	 * Liest ein SQL-Statement, welches sich in Position der
	 * Caret-Position im Text befindet.
	 * @param cursorPosStmt Position der Caret  
	 */
	public StringBuffer executeStatement(int cursorPosStmt, String stmtText) throws ActionException {
		char[] t = stmtText.toCharArray();
		// Finds the statement around the caret, bounded by ';'. A negative start index counts as
		// 0. For "a;bcd;e" with the caret at 4, end = 5 and start = 2, giving "bcd".
		int end = stmtText.indexOf(';', cursorPosStmt-1);
		if(end < 0) end = t.length;
		int i, start = 0;
		// Stops before index 0, so a ';' at position 0 leaves start at 0.
		for(i = (end-1); i > 0; i--){
			if(t[i] == ';'){
				start = i+1;
				break;
			}
		}
		// Only the platform line separator is replaced.
		stmtText = stmtText.substring(start, end).replaceAll(Application.lineSep, " ");
		return executeStatement(stmtText);
	}

	/**
	 * Ausführung eines SQL-Statements
	 * @param stmt Durchzuführendes Statement
	 * @return Ergebnis
	 */
	public StringBuffer executeStatement(String stmt) throws ActionException {
		StringBuffer result = null;
		
		try{
		
			if(this.isConnected() == false) 
				throw new ActionException(Term.getTerm("MSG_NOCON"));
			// The length is checked before trimming, so surrounding whitespace counts toward the 5
			// characters.
			if(stmt == null || stmt.length() <= 5) 
				throw new ActionException(Term.getTerm("MSG_NOSTATEMENT"));
			stmt = stmt.trim();
			// Result keywords are tested first, so a statement matching both lists runs through
			// executeQuery.
			if(Help.isSQLCommandWithResult(stmt) )
				result = executeResultStatement(stmt);
			else if(Help.isSQLCommandWithoutResult(stmt)){
				final int i = executeUpdateStatement(stmt);
				result = new StringBuffer(Term.getTerm("MSG_STATEMENT_AUSGEFUEHRT"));
				result.append(" ");
				result.append(i);
			}
			else throw new ActionException(Term.getTerm("MSG_NOSTATEMENT"));
		}
		catch (SQLException e1) {
			throw new ActionException(e1.getMessage());
		}
		
		return result;
	}
}
