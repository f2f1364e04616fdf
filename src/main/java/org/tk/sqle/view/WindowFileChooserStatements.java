/*
 * A file chooser with no file filter. It opens in the directory stored in a file under the log
 * folder of the application root, and saveCurrentDir writes the current directory back there for
 * the next chooser.
 */
package org.tk.sqle.view;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;

import org.tk.sqle.Application;
import org.tk.sqle.model.FileStringStream;

final class WindowFileChooserStatements extends JFileChooser {

	private static final long serialVersionUID = 2696785697378148208L;

	private static final String savePath = Application.getRoot()
			+ "/log/filechooserstatements.obj";

	WindowFileChooserStatements() throws FileNotFoundException, IOException {
		super();
		final String savedDir = FileStringStream.read(savePath);
		if (savedDir != null) {
			setCurrentDirectory(new File(savedDir));
		}
	}

	void saveCurrentDir() throws IOException {
		FileStringStream.write(getCurrentDirectory().getAbsolutePath(), savePath);
	}
}
