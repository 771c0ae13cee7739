/*
 * Exports presentation views three ways: a small sample with a placeholder header, a 12 by 5 grid
 * tiled over several pages, and the same grid with fit=1x1. It checks the page count the writer
 * predicts before writing, the pages actually written, the header on each page, the text order and
 * the chart image.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.IPDFViewWriter;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PresentationViewTest
{
	@TempDir
	Path folder;

	@Test
	void canvasTiledOrFittedWithHeader() throws Exception
	{
		// "&[Matrix] &[Page]/&[Pages]" on one page becomes "Sales 1/1".
		PdfReader sample = Exports.write(Exports.writer(folder, "presentation", "Sales,Jan,Feb\nNorth,1200,-45.5\nSouth,860,910\n", "header=&[Matrix] &[Page]/&[Pages]"));
		assertEquals(1, sample.getNumberOfPages());
		MatrixViewTest.assertInOrder(Exports.text(sample, 1), "Sales 1/1", "Jan", "Feb", "North", "1200", "-45.5", "South", "860", "910");
		assertEquals(1, Exports.content(sample, 1).images, "the chart");

		IPDFViewWriter<QDocumentView> tiled = Exports.writer(folder, "presentation", Exports.grid(12, 5), "header=page &[Page]");
		PdfReader tiles = Exports.write(tiled);
		// The writer knows its page count before write is called.
		assertTrue(tiled.getNumberOfPages() > 1);
		assertEquals(tiled.getNumberOfPages(), tiles.getNumberOfPages());
		for (int page = 1; page <= tiles.getNumberOfPages(); page++)
			assertTrue(Exports.text(tiles, page).contains("page " + page));

		IPDFViewWriter<QDocumentView> fitted = Exports.writer(folder, "presentation", Exports.grid(12, 5), "fit=1x1");
		assertEquals(1, fitted.getNumberOfPages());
		assertEquals(1, Exports.write(fitted).getNumberOfPages());
	}
}
