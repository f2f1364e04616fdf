package org.tk.sqle;

import java.io.File;
import java.io.IOException;

import org.tk.sqle.model.Term;

/**
 * Stellt allgemeine Methoden für den SQLExplorer bereit
 */
public final class Application {

	/** Wurzel des Pfades */
	private static String root = null;
	
	private static final String fileSep = System.getProperty("file.separator");
	private static final String jhome = System.getProperty("java.home");
	public static final String lineSep = System.getProperty("line.separator");
	private static final String pathSep = System.getProperty("path.separator");
	private static final String cp = System.getProperty("java.class.path");
	
	/**
	 * Liefert den Pfad des Stammverzeichnisses zurück
	 * @return Stammverzeichnis
	 */
	public static String getRoot() {
		// The root is computed on first use only; a null result from loadRoot is retried on every
		// call.
		if(root == null) loadRoot();
		return root;	
	}
	
	/**
	 * Startet die Anwendung über main()
	 */
	public static void main(String[] args) throws IOException {
		// Aufbauen des ClassPath
		String[] start = createClassPath();
		
		// Start-Befehl ausgeben
		System.out.println("Programmaufruf: "+start[0]
			  + " " +start[1]
			  	+ " " +start[2]
			  	+ " " +start[3]
			  	+" "+start[4]);
		
		// AnwendungsObjekt erzeugen
		Runtime.getRuntime().exec(start);	
	}
	
	/**
	 * Setzt den Root Eintrag
	 * Läßt sich dieser nicht aus dem 
	 * Dateisystem ableiten wird der Eintrag null gesetzt
	 */
	private static void loadRoot(){
		root = null;
		// Only the first class path entry decides the root. For example "/opt/sqle/bin/app.jar"
		// first gives "/opt/sqle/bin" and then "/opt/sqle".
		String[] paths = cp.split(pathSep);
		if(paths != null && paths.length > 0){
			File f = new File(paths[0]);
			String p = f.getAbsolutePath();
			int lio = p.lastIndexOf(fileSep);
			// Without a separator the whole path is kept as the root.
			if(lio == -1) lio = p.length();
			root = p.substring(0, lio);
			if(root.endsWith("bin")){
				// Drops "bin" together with the separator in front of it (4 characters).
				root = root.substring(0, (root.length()-4));
			}
		}
	}
	
	/**
	 * Erzeugt den ClassPath mit allen jar und zip Dateien in den
	 * Verzeichnissen lib und driver
	 * @return String-Array des Start-Befehls
	 */
	private static String[] createClassPath(){
		// main prints exactly the indexes 0 to 4, so the command must keep five elements.
		String[] start =  new String[5];
		String cp = "";
		File dir = new File(Application.getRoot()+fileSep+"lib");
		// The lib and driver directories must exist, because listFiles returns null otherwise.
		File[] fs = dir.listFiles();
		for(int j = 0; j < fs.length; j++){
			if(!fs[j].isDirectory()){
				if(fs[j].getName().endsWith(".jar") || fs[j].getName().endsWith(".zip")){
					// Every entry is prefixed with the separator, so the class path starts with
					// one, e.g. ":/r/lib/a.jar:/r/driver/b.jar".
					cp = cp + pathSep+ fs[j].getAbsolutePath();
				}
			}
		}
		dir = new File(Application.getRoot()+fileSep+"driver");
		fs = dir.listFiles();
		for(int i = 0; i < fs.length; i++){
			if(!fs[i].isDirectory()){
				if(fs[i].getName().endsWith(".jar") || fs[i].getName().endsWith(".zip")){
					cp = cp + pathSep+ fs[i].getAbsolutePath();
				}
			}
		}
		start[0] = jhome+fileSep+"bin"+fileSep+"java";
		// The heap size comes from the XMX key in term.properties.
		start[1] = "-Xmx"+Term.getTerm("XMX");
		start[2] = "-cp";
		start[3] = cp;
		start[4] = "org.tk.sqle.view.ApplicationView";
		return start;
	}
}
