/*
 * Editable combo box of connection URLs. setItems appends each string of the list without removing
 * earlier entries; setConnectedItem selects a URL and records its index, keeping -1 when the URL
 * is null or not among the entries.
 */
package org.tk.sqle.view;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

class ComboBoxUrls extends JComboBox {

	private static final long serialVersionUID = -8902520528932053688L;

	private int connectedIndex = -1;

	private List urls = null;

	ComboBoxUrls() {
		super();
		setFont(Fonts.REG);
		setEditable(true);
	}

	void setConnectedItem(String url) {
		connectedIndex = -1;
		if (url != null) {
			int count = getItemCount();
			for (int i = 0; i < count; i++) {
				if (getItemAt(i).equals(url)) {
					connectedIndex = i;
					break;
				}
			}
		}
		setSelectedItem(url);
	}

	void setItems(List urls) {
		this.urls = urls;
		connectedIndex = -1;
		if (urls != null) {
			Iterator iter = urls.iterator();
			while (iter.hasNext()){
				addItem((String)iter.next());
			}
		}
	}

}
