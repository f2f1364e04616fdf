package org.tk.sqle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import org.junit.Assume;
import org.junit.Test;

public class PrintTest {

	private final PageFormat pf = new PageFormat();
	private Graphics g;
	private BufferedImage first;

	/** Prints the text, each page on its own image as a job does, and returns the number of pages. */
	private int pages(String text) throws PrinterException {
		Print p = new Print();
		try {
			p.printText(text);
		} catch (PrinterException noPrinter) {
			// Without a printer; the lines are taken before the job asks for one.
		}
		int i = 0;
		first = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		g = first.getGraphics();
		while (p.print(g, pf, i) == Printable.PAGE_EXISTS) {
			g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
			i++;
		}
		return i;
	}

	@Test
	public void countsPagesAndStepsDownToSmallerFontsForLongLines() throws Exception {
		// Where a printer is found, the job would really print.
		Assume.assumeTrue(PrinterJob.getPrinterJob().getPrintService() == null);
		// Room for 10.5 lines: 10 are printed on each page, so 21 lines need 3 pages.
		int lh = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(Fonts.SMALL_MONO)
				.getHeight();
		Paper paper = pf.getPaper();
		paper.setImageableArea(72, 72, paper.getImageableWidth(), lh * 10.5);
		pf.setPaper(paper);
		StringBuilder text = new StringBuilder("x");
		for (int i = 1; i < 21; i++) text.append("\nx");
		assertEquals(3, pages(text.toString()));
		assertEquals(Fonts.SMALL_MONO, g.getFont());

		StringBuilder line = new StringBuilder();
		while (g.getFontMetrics(Fonts.SMALL_MONO).stringWidth(line.toString()) <= pf.getImageableWidth()) line.append('w');
		assertEquals(1, pages(line.toString()));
		assertEquals(Fonts.XSMALL_MONO, g.getFont());

		// Too wide even for the smallest font: the page is turned and the line runs down the paper.
		pages(line.toString() + line);
		assertEquals(PageFormat.PORTRAIT, pf.getOrientation());
		int minX = first.getWidth(), maxX = 0, minY = first.getHeight(), maxY = 0;
		for (int x = 0; x < first.getWidth(); x++) {
			for (int y = 0; y < first.getHeight(); y++) {
				if ((first.getRGB(x, y) & 0xffffff) != 0) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
			}
		}
		assertTrue(maxY - minY > 2 * (maxX - minX));
	}
}
