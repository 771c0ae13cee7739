/*
 * Exports a 10 by 60 grid with a header made of placeholders and a fixed footer. The test expects
 * four pages and checks that on each page the header, filled in with the corner label and the page
 * numbers, sits near the top edge and the footer near the bottom edge. It is skipped without a
 * display.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.Vector;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The matrix writer prints headers and footers only where a display is available: .ci/run gives it one. */
class HeaderFooterTest
{
	@TempDir
	Path folder;

	@Test
	void headerAndFooterInTheMarginsOfEveryPage() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		// &[Matrix] becomes the corner label "Grid", so page 2 must show "Grid page 2 of 4".
		PdfReader reader = Exports.write(Exports.writer(folder, "matrix", Exports.grid(10, 60), "header=&[Matrix] page &[Page] of &[Pages]\nfooter=Confidential"));

		assertEquals(4, reader.getNumberOfPages());
		for (int page = 1; page <= 4; page++)
		{
			Exports.Content content = Exports.content(reader, page);
			// I2 is the baseline's y in points from the bottom, so the header must start above
			// 720, within 72 points of a 792-point top.
			assertTrue(content.start("Grid page " + page + " of 4").get(Vector.I2) > 792 - 72, "header in the top margin");
			assertTrue(content.start("Confidential").get(Vector.I2) < 72, "footer in the bottom margin");
		}
	}
}
