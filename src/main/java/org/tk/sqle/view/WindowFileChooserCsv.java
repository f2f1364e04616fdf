/*
 * A file chooser that lists only directories and files whose names end in .csv, in any letter
 * case. It remembers its directory between runs in a file under the log folder of the application
 * root. The constructor reopens the stored directory, and saveCurrentDir writes the current
 * directory back for the next chooser.
 */
package org.tk.sqle.view;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.tk.sqle.Application;
import org.tk.sqle.model.FileStringStream;

final class WindowFileChooserCsv extends JFileChooser {

	private static final long serialVersionUID = -889432851025151277L;

	private static final String savePath = Application.getRoot()
			+ "/log/filechoosercsv.obj";

	WindowFileChooserCsv() throws FileNotFoundException, IOException {
		super();
		this.setFileFilter(new CsvFilter(this));
		final String savedDir = FileStringStream.read(savePath);
		// The chooser moves only when the read returns a path. Otherwise it keeps its default
		// starting directory.
		if (savedDir != null) {
			setCurrentDirectory(new File(savedDir));
		}
	}

	void saveCurrentDir() throws IOException {
		FileStringStream.write(getCurrentDirectory().getAbsolutePath(), savePath);
	}

	private static class CsvFilter extends FileFilter {

		final WindowFileChooserCsv chooser;

		private CsvFilter(final WindowFileChooserCsv c) {
			chooser = c;
		}

		public boolean accept(final File f) {
			boolean r = false;
			// Directories are always accepted, so the user can move through folders.
			if (f.isDirectory()) {
				r = true;
			} else {
				// The name is lower-cased first, so "Data.CSV" also matches.
				final String fileName = f.getName().toLowerCase();
				if (fileName.endsWith(".csv")) {
					r = true;
				}
			}
			return r;
		}

		public String getDescription() {
			return "csv";
		}
	}
}
