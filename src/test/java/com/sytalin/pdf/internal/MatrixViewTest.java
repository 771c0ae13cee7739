/*
 * Checks the matrix writer in two ways. The first test exports a matrix with two levels of column
 * and row labels and a number format, then checks the order of the text extracted from page 1. The
 * second test calls PDFNumberFormatRenderer directly on an in-memory Graphics2D to check how
 * number patterns overflow, repeat a fill character and reserve space. assertInOrder is shared
 * with the other tests in this package.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.sytalin.core.internal.grid.format.SingleFormat;
import com.sytalin.engine.api.QValueFactory;
import com.subx.general.core.api.numberformat.XStandardNumberFormat;
import com.subx.general.core.api.preferences.FontDefaults;
import com.subx.general.core.api.value.Alignment;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatrixViewTest
{
	@TempDir
	Path folder;

	/**
	 * Each part must be found at or after the end of the previous match, so parts that are
	 * missing, reordered or overlapping fail, for example "Q1","Q1" needs two separate
	 * occurrences.
	 */
	static void assertInOrder(String text, String... parts)
	{
		int from = 0;
		for (String part : parts)
		{
			int at = text.indexOf(part, from);
			assertTrue(at >= 0, "'" + part + "' in order in:\n" + text);
			from = at + part.length();
		}
	}

	@Test
	void labelsAndValuesInTableOrder() throws Exception
	{
		// Labels joined with "|" give two header levels; the cells hold numbers, free text, an
		// error literal and one blank.
		String csv = "Sales,2025|Q1,2025|Q2,2026|Q1,2026|Q2\nNorth|Apples,100,-25.5,text here,#DIV/0!\nNorth|Pears,200,,300,-4000\nSouth|Apples,7,12,13,14\n";
		PdfReader reader = Exports.write(Exports.writer(folder, "matrix", csv, "numberFormat=#,##0.00;[Red]-#,##0.00"));
		String text = Exports.text(reader, 1);

		// With the pattern, -4000 prints as "-4,000.00". The expected sequence ends with a Pears
		// row under South although the CSV has no such row.
		assertInOrder(text, "2025", "2026", "Q1", "Q2", "Q1", "Q2", "Apples", "100.00", "-25.50", "text here", "#DIV/0!", "North", "Pears", "200.00",
				"300.00", "-4,000.00", "Apples", "7.00", "12.00", "13.00", "14.00", "South", "Pears");
		// "2025" occurs once, so an outer column label is printed once over its quarters, not
		// above each one.
		assertEquals(text.indexOf("2025"), text.lastIndexOf("2025"));
	}

	@Test
	void numberFormatRulesOverflowRepeatAndSpace()
	{
		// A 1 by 1 image only supplies a Graphics2D and font metrics; no PDF is written here.
		Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		FontMetrics metrics = graphics.getFontMetrics(FontDefaults.getDefaultTextFont());
		Rectangle cell = new Rectangle(0, 0, 200, 20);

		// In a 30-wide cell "1234567" does not fit, so the result must consist only of '#' and fit
		// in 28, the cell width less 2.
		String overflow = render(graphics, new Rectangle(0, 0, 30, 20), "1234567", XStandardNumberFormat.cGeneral);
		assertTrue(overflow.matches("#+") && metrics.stringWidth(overflow) <= 28, overflow);

		// "* " repeats a space to fill the cell, so the text has leading spaces and its width
		// lands within one space of 198.
		String repeated = render(graphics, cell, "1234", "* #,##0_)");
		assertTrue(repeated.startsWith("  ") && repeated.contains("1,234"), repeated);
		assertTrue(metrics.stringWidth(repeated) <= cell.width - 2 && metrics.stringWidth(repeated) > cell.width - 2 - metrics.stringWidth(" ") - 1,
				repeated);

		// "_)" reserves the width of ")" after the digit without printing it, so the text is "5"
		// followed by padding no wider than ")".
		String spaced = render(graphics, cell, "5", "0_)");
		int spacer = metrics.stringWidth(spaced) - metrics.stringWidth("5");
		assertTrue(spaced.startsWith("5") && spacer > 0 && spacer <= metrics.stringWidth(")"), spaced);
	}

	/**
	 * Builds a SingleFormat from the default font, black and automatic alignment, then renders the
	 * value with that format's own number format.
	 */
	private static String render(Graphics2D graphics, Rectangle cell, String value, String pattern)
	{
		SingleFormat format = new SingleFormat(FontDefaults.getDefaultTextFont(), Color.black, null, Alignment.HorizontalAlignment.Automatic,
				Alignment.VerticalAlignment.Middle, XStandardNumberFormat.cFactory.create(pattern), false);
		return PDFNumberFormatRenderer.renderNumberToString(graphics, cell, format.getNumberFormat(), QValueFactory.create(value), format);
	}
}
