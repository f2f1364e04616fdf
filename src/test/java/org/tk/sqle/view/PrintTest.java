package org.tk.sqle.view;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import org.junit.Assume;
import org.junit.Test;

public class PrintTest {

	private final Graphics g = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).getGraphics();
	private final PageFormat pf = new PageFormat();

	/** Prints the text on the image and returns the number of pages. */
	private int pages(String text) throws PrinterException {
		Print p = new Print();
		try {
			p.printText(text);
		} catch (PrinterException noPrinter) {
			// Without a printer; the lines are taken before the job asks for one.
		}
		int i = 0;
		while (p.print(g, pf, i) == Printable.PAGE_EXISTS) i++;
		return i;
	}

	@Test
	public void countsPagesAndStepsDownToSmallerFontsForLongLines() throws Exception {
		// Where a printer is found, the job would really print.
		Assume.assumeTrue(PrinterJob.getPrinterJob().getPrintService() == null);
		int lh = g.getFontMetrics(Fonts.SMALL_MONO).getHeight();
		int perPage = (int) pf.getImageableHeight() / lh;
		StringBuilder text = new StringBuilder("x");
		for (int i = 1; i < perPage + 1; i++) text.append("\nx");
		assertEquals(2, pages(text.toString()));
		assertEquals(Fonts.SMALL_MONO, g.getFont());

		StringBuilder line = new StringBuilder();
		while (g.getFontMetrics(Fonts.SMALL_MONO).stringWidth(line.toString()) <= pf.getImageableWidth()) line.append('w');
		assertEquals(1, pages(line.toString()));
		assertEquals(Fonts.XSMALL_MONO, g.getFont());
		pages(line.toString() + line);
		assertEquals(PageFormat.LANDSCAPE, pf.getOrientation());
	}
}
