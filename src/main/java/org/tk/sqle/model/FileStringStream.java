package org.tk.sqle.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Klasse dient zum Lesen und Schreiben von UTF8 Strings in
 * Dateien
 */
public final class FileStringStream {

	/**
	 * Einlesen aus einer Datei
	 * @param path Pfad
	 * @return Gelesener String
	 * @throws FileNotFoundException
	 *  geworfen, wenn Datei nicht gefunden wurde
	 * @throws IOException
	 *  geworfen, bei Lesefehler
	 */
	public static String read(final String path) throws FileNotFoundException, IOException{
		ObjectInputStream ois = null; 
		FileInputStream fis = null;
		String s = null;
		try{
			File saveFile = new File(path);
			if(saveFile.exists()){
				fis = new FileInputStream(saveFile);
				ois = new ObjectInputStream(fis);
				// Reads Java serialization data, so only files written by write() can be read.
				// Returns null when the file does not exist.
				s = ois.readUTF();
			}
		}
		finally{
			if(ois != null) ois.close();
			// Without a valid stream header ois stays null, and the file is closed here.
			else if(fis != null) fis.close();
		}
		return s;
	}
	
	/**
	 * Schreiben eines UTF8 Strings
	 * @param s Zu schreibender String
	 * @param path Pfad
	 * @throws IOException
	 *  geworfen, bei Schreibfehler
	 */
	public static void write(final String s, final String path) throws IOException{
		ObjectOutputStream oos = null;
		try{
			File saveFile = new File(path);
			if(!saveFile.exists()){
				// The path must contain '/', because the parent is cut at the last one. mkdir
				// creates only that single level.
				File saveDir = new File(path.substring(0, path.lastIndexOf('/')));
				if(! saveDir.exists()) saveDir.mkdir();
				saveFile.createNewFile();
			}
			oos = new ObjectOutputStream(new FileOutputStream(saveFile));
			// writeUTF allows at most 65535 encoded bytes and throws for longer strings.
			oos.writeUTF(s);
		} finally {
			if(oos != null) oos.close();
		}
	}
}
