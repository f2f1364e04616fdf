package org.tk.sqle.model;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Read XML file and return xml values.
 * 
 */
final class XML {

	private Document xmlFile = null;
	private static SAXBuilder saxBuilder = null;

	/**
	 * Constructor.
	 * @param file
	 * @throws JDOMException
	 */
	XML(String file) throws JDOMException {
		// One builder is shared by all instances and created on first construction.
		if (saxBuilder == null) {
			saxBuilder = new SAXBuilder();
		}
		// try up to 4 times, waiting one second between tries
		int tries = 4;
		// At most 4 attempts with 3 one-second pauses, so a persistent JDOMException surfaces
		// after about 3 seconds.
		for (int i = 0; i < tries; i++) {
			try {
				xmlFile = saxBuilder.build(file);
				break;
			} catch (JDOMException e) {
				// The last attempt rethrows at once, without a final pause.
				if (i + 1 == tries) {
					throw e;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					// An interrupted pause is only logged, and the next attempt still runs.
					Log.debug("XML: ", e1);
				}
			}
		}
	}

	/**
	 * Returns the root Element.
	 * @return Root XML element.
	 */
	Element getRootElement() {
		return xmlFile.getRootElement();
	}

}
