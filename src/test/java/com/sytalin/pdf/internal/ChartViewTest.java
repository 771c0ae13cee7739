/*
 * Exports chart views of small CSVs under three legend settings and checks the page count, the
 * images per page and the order of the region labels. With legend=every a single page holds the
 * chart image and its labels. With legend=one a second page holds the legend as text with no
 * images, and the writer reports that count before anything is written. Row labels joined with "|"
 * nest, and each top-level region gets its own chart.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.itextpdf.text.pdf.PdfReader;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.IPDFViewWriter;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChartViewTest
{
	@TempDir
	Path folder;

	@Test
	void chartPerGridCellWithItsLegend() throws Exception
	{
		String flat = "Sales,Jan,Feb,Mar\nNorth,1,2,3\nSouth,4,-5,6\n";
		PdfReader everyPage = Exports.write(Exports.writer(folder, "chart", flat, "legend=every"));
		assertEquals(1, everyPage.getNumberOfPages());
		assertEquals(1, Exports.content(everyPage, 1).images);
		MatrixViewTest.assertInOrder(Exports.text(everyPage, 1), "North", "South");

		// The writer is kept so its page count can be compared with the pages actually read back.
		IPDFViewWriter<QDocumentView> onePage = Exports.writer(folder, "chart", flat, "legend=one");
		PdfReader legendPage = Exports.write(onePage);
		assertEquals(2, onePage.getNumberOfPages());
		assertEquals(2, legendPage.getNumberOfPages());
		assertEquals(0, Exports.content(legendPage, 2).images);
		MatrixViewTest.assertInOrder(Exports.text(legendPage, 2), "North", "South");

		// Two regions, North and South, with fruits under them, so page 1 must carry two chart
		// images.
		PdfReader nested = Exports.write(Exports.writer(folder, "chart", "Fruit,Jan,Feb\nNorth|Apples,1,2\nNorth|Pears,3,4\nSouth|Apples,5,6\n", "legend=none"));
		assertEquals(2, Exports.content(nested, 1).images, "a chart per region");
		MatrixViewTest.assertInOrder(Exports.text(nested, 1), "North", "South");
	}
}
