package org.tk.sqle.model;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.tk.sqle.Application;

public final class CSV {
	
	/**
	 * Export into a CSV file
	 * @param result The result
	 * @param file The exported CSV file
	 * @return Message after export
	 * @throws ActionException Exception occurred
	 */
	public static String exportCsv(String result, File file) throws ActionException {
		BufferedWriter fw = null;
		try {
			// The check ignores case and has no dot, so a name like "datacsv" is kept without
			// ".csv".
			if(!file.getName().toLowerCase().endsWith("csv")) file = new File(file.getAbsoluteFile()+".csv");
			
			fw = new BufferedWriter(new FileWriter(file));
			String[] t = result.split(Application.lineSep);
			String[] tn = result.split("\n"); // also accept plain \n line endings
			// Whichever split yields more lines wins, so text with plain "\n" also works on
			// platforms with "\r\n".
			if(t.length < tn.length) t = tn;
			
			int[] colWidths = null;
			for(int i = 0; i < t.length; i++){
				// The "  --" separator line follows the header, and the widths are measured on the
				// already stripped header one line above.
				if(t[i].startsWith("  --") && i > 0) colWidths = ascertainColWidths(t[i-1]); // no result line but seperator line
				else if(t[i].startsWith("#")){
					// Removes the "# " prefix written by DB.
					t[i] = t[i].substring(2, t[i].length());
					if(colWidths == null){
						String h = t[i].replaceAll(" +",";");
						// Before a table's separator, runs of spaces become ';' and the trailing ';'
						// from padding is cut, e.g. "ID  NAME " becomes "ID;NAME".
						fw.write(h.substring(0, (h.length()-1)));
					}
					else fw.write(createDataLine(t[i], colWidths));
					fw.newLine();
				}
				else if(t[i].trim().length() == 0){
					// A blank line ends a table, so the next "#" line is a header again.
					colWidths = null;
					fw.newLine();
				}
			}
			fw.flush();
			fw.close();
		}
		catch(IOException e){
			throw new ActionException(Term.getTerm("MSG_DATEI_WEG")+e.getMessage());
		}
		finally{
			// Also closes the file when writing fails. A second close does nothing.
			try{
				if(fw != null) fw.close();
			}
			catch(IOException e){ Log.error("CSV.exportCsv ", e);}
		}
		return Term.getTerm("MSG_DATEI_GESCHRIEBEN")+file.getAbsolutePath();
	}
	
	/**
	 * Creates a line for the CSV
	 * @param line Line with white spaces as delimiter
	 * @param colWidths Col widths
	 * @return Line with ';' as delimiter
	 */
	private static String createDataLine(String line, int[] colWidths){
		StringBuffer splitLine = new StringBuffer();
		int i, starti;
		String val;
		starti = 0;
		for(i = 0; i < colWidths.length; i++){
			// Each data line must be at least as long as the sum of the widths, or substring
			// throws.
			val = line.substring(starti, (starti+colWidths[i]));
			starti = starti+colWidths[i];
			splitLine.append(val.trim());
			if(i < (colWidths.length-1)) splitLine.append(";");
		}
		return splitLine.toString();
	}
	
	/**
	 * Evaluates the col widths
	 * @param headLine Line with the col names separated by white spaces
	 * @return The col widths
	 */
	private static int[] ascertainColWidths(String headLine){
		// split drops trailing empty strings, so trailing padding adds no column.
		String[] semicolonLine = headLine.replaceAll(" +", ";").split(";");
		int i, noCols = semicolonLine.length, start = 0, next;
		int[] colWidths = new int[noCols];
		for(i = 0; i < noCols; i++){
			// Each width runs from a name's start to the next one's start, and the last reaches
			// the line end. For example, "ID  NAME " gives [4, 5]. The next name is searched
			// after the current one, so a repeated name or one inside an earlier name is found
			// at its own place.
			if(i == (noCols-1)) colWidths[i] = headLine.length() - start;
			else {
				next = headLine.indexOf(semicolonLine[i+1], start + semicolonLine[i].length());
				colWidths[i] = next - start;
				start = next;
			}
		}
		return colWidths;
	}
}
