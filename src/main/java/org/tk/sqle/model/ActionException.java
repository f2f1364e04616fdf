package org.tk.sqle.model;

/**
 * Standard Exception für den Business-Teil der
 * Anwendung
 */
public final class ActionException extends Exception {
	/**
	 * A fixed value keeps serialized instances compatible.
	 */
	private static final long serialVersionUID = 1235579022213949859L;
	/**
	 * Konstruktor, der die Standard-Fehlermeldung
	 * aus den Begriffen verwendet.
	 */
	public ActionException() {
		// Is null if MSG_ACTIONEXC is missing from term.properties.
		super(Term.getTerm("MSG_ACTIONEXC"));
	}
	/**
	 * Konstruktor, bei dem eine selbstdefinierte Nachricht
	 * übergeben wird
	 * @param message
	 */
	public ActionException(final String message) {
		super(message);
	}
}
