/*
 * Prints a block of text through a platform print job, one page per call from the job. printText
 * splits the text into lines, using either Application.lineSep or "\n", whichever gives more
 * pieces, then starts the job, and the job calls print with rising page indexes. On page 0 the
 * code picks the largest of three monospace fonts in which every line fits the imageable width, or
 * turns the page to landscape if even the smallest is too wide. It also stores margins, lines per
 * page, page count and line height in fields. Later pages reuse those fields, so page 0 must be
 * printed first.
 */
package org.tk.sqle.view;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;

import org.tk.sqle.Application;

final class Print implements Printable {

	/**
	 * Created once and bound to this Printable, so the dialog options chosen in setJobOptions
	 * apply to the job that printText starts.
	 */
	private PrinterJob pJob = null;
	/**
	 * Set by printText before each job. print and its helpers read it, so print must not run
	 * before printText.
	 */
	private String[] textLines = null;
	// distance to print borders
	private double py = 0, px = 0;
	// lines per page
	private int lpp = 0;
	// number of pages for printing
	private int nop = 0;
	// height of a text line in pt
	private int lh = 0;
	/**
	 * Stays portrait unless compressLine switches it on page 0. Later pages apply it to their own
	 * copy of the format.
	 */
	private int orientation = PageFormat.PORTRAIT;
	/**
	 * Chosen on page 0 and set again on each later page's graphics, so every page uses the same
	 * font.
	 */
	private Font font = null;

	Print() {
		pJob = PrinterJob.getPrinterJob();
		pJob.setPrintable(this);
	}

	/**
	 * Returns false when the user cancels the platform print dialog. In that case the caller
	 * should not print.
	 */
	boolean setJobOptions() {
		return pJob.printDialog();
	}

	void printText(final String text) throws PrinterException {
		// Text that contains no lineSep gives one piece when split by it, so the "\n" split wins
		// and the lines still break.
		final String[] tln = text.split("\n");
		textLines = text.split(Application.lineSep);
		if (textLines.length < tln.length) {
			textLines = tln;
		}
		// Runs the job, which calls print once or more per page. A PrinterException passes to the
		// caller.
		pJob.print();
	}

	public int print(final Graphics graphics, final PageFormat jobFormat,
			final int pageIndex) throws PrinterException {
		int r = Printable.PAGE_EXISTS;
		// The job turns each page's graphics by its own page format, which stays as it is. A
		// landscape chosen here is applied to the graphics below.
		final PageFormat pageFormat = (PageFormat) jobFormat.clone();
		if (pageIndex == 0) {
			// verify line broadness
			compressLine(graphics, pageFormat);
			// Read after compressLine, which may turn the page.
			py = pageFormat.getImageableY();
			px = pageFormat.getImageableX();
			nop = noOfPages(graphics, pageFormat);
			lpp = linesPerPage(graphics, pageFormat);
			lh = lineHeight(graphics);
		} else {
			graphics.setFont(font);
			pageFormat.setOrientation(orientation);
		}
		if (jobFormat.getOrientation() == PageFormat.PORTRAIT
				&& pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
			((Graphics2D) graphics).transform(new AffineTransform(pageFormat.getMatrix()));
		}

		final int s = pageIndex * lpp;
		int e = s + lpp;
		if (e > textLines.length) {
			e = textLines.length;
		}
		int j = 0;
		for (int i = s; i < e; i++) {
			// Each row is drawn lh points below the one before it, starting at the top-left of the
			// imageable area.
			graphics.drawString(textLines[i], (int) px, (int) (py + j * lh + 9));
			j++;
		}
		// Pages 0 to nop-1 exist. Index nop ends the job, e.g. with nop 2, index 2 ends it.
		if (pageIndex < nop) {
			r = Printable.PAGE_EXISTS;
		} else {
			r = Printable.NO_SUCH_PAGE;
		}
		return r;
	}

	private int lineHeight(final Graphics graphics) {
		return graphics.getFontMetrics().getHeight();
	}

	private int noOfPages(final Graphics graphics, final PageFormat pageFormat) {
		final BigDecimal l = new BigDecimal(textLines.length);
		final BigDecimal p = new BigDecimal(linesPerPage(graphics, pageFormat));
		// Rounds up so a partial page counts, e.g. 100 lines / 58 lines per page = 1.72, which
		// gives 2 pages.
		return l.divide(p, BigDecimal.ROUND_UP).intValue();
	}

	/**
	 * Rounds down so that no partial line spills past the bottom, e.g. 700 pt / 12 pt = 58.33
	 * gives 58 lines.
	 */
	private int linesPerPage(final Graphics graphics, final PageFormat pageFormat) {
		final int lh = lineHeight(graphics);
		final double ph = pageFormat.getImageableHeight();
		final BigDecimal x = new BigDecimal(ph);
		final BigDecimal y = new BigDecimal(lh);
		return x.divide(y, BigDecimal.ROUND_DOWN).intValue();
	}

	/**
	 * Font sizes only ever step down. Lines checked before a step already fit at a larger size, so
	 * they still fit at the smaller one.
	 */
	private void compressLine(final Graphics graphics, final PageFormat pageFormat) {
		graphics.setFont(Fonts.SMALL_MONO);
		font = Fonts.SMALL_MONO;
		FontMetrics fm = graphics.getFontMetrics();
		final int pw = (int) pageFormat.getImageableWidth();
		for (int i = 0; i < textLines.length; i++) {
			final int lw = fm.stringWidth(textLines[i]);
			if (lw > pw) {
				if (graphics.getFont().equals(Fonts.SMALL_MONO)) {
					graphics.setFont(Fonts.XSMALL_MONO);
					font = Fonts.XSMALL_MONO;
					fm = graphics.getFontMetrics();
					// Rechecks the same line with the smaller font.
					i--;
				} else if (graphics.getFont().equals(Fonts.XSMALL_MONO)) {
					graphics.setFont(Fonts.XXSMALL_MONO);
					font = Fonts.XXSMALL_MONO;
					fm = graphics.getFontMetrics();
					i--;
				} else if (graphics.getFont().equals(Fonts.XXSMALL_MONO)) {
					// The smallest font is still too wide, so the page turns to landscape and the
					// search stops.
					pageFormat.setOrientation(PageFormat.LANDSCAPE);
					orientation = PageFormat.LANDSCAPE;
					break;
				}
			}
		}
	}
}
