/*
 * Looks up writers for the matrix, chart and presentation views and checks the class of each. A
 * view with no matching factory must make the registry throw PDFWriterNotFoundException. It also
 * pins the classes and the order of the registered cell renderers and header renderers.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.PDFWriterNotFoundException;
import com.sytalin.pdf.internal.canvas.PDFPresentationViewWriter;
import com.sytalin.pdf.internal.chart.PDFChartViewWriter;
import com.sytalin.pdf.internal.matrixview.PDFCheckboxRenderer;
import com.sytalin.pdf.internal.matrixview.PDFDefaultCellRenderer;
import com.sytalin.pdf.internal.matrixview.PDFHTMLRenderer;
import com.sytalin.pdf.internal.matrixview.PDFImageRenderer;
import com.sytalin.pdf.internal.matrixview.PDFMatrixViewWriter;
import com.sytalin.pdf.internal.matrixview.PDFTableCellRenderManager;
import com.sytalin.pdf.internal.projection.PDFDefaultNodeRenderer;
import com.sytalin.pdf.internal.projection.PDFTableHeaderRenderManager;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegistryTest
{
	@TempDir
	Path folder;

	@Test
	void writersAndRenderersComeFromPluginXml() throws Exception
	{
		String csv = "Sales,Jan\nNorth,1\n";
		assertInstanceOf(PDFMatrixViewWriter.class, Exports.writer(folder, "matrix", csv, ""));
		assertInstanceOf(PDFChartViewWriter.class, Exports.writer(folder, "chart", csv, ""));
		assertInstanceOf(PDFPresentationViewWriter.class, Exports.writer(folder, "presentation", csv, ""));
		// A lambda is a valid QDocumentView here; it returns null, and no factory takes such a
		// view.
		QDocumentView unknown = () -> null;
		assertThrows(PDFWriterNotFoundException.class, () -> PDFViewWriterRegistry.instance().getWriter(unknown));

		// The list's order is part of what is checked: image, HTML, checkbox and then default, so
		// a change in registration order fails the test.
		assertEquals(List.of(PDFImageRenderer.class, PDFHTMLRenderer.class, PDFCheckboxRenderer.class, PDFDefaultCellRenderer.class),
				PDFTableCellRenderManager.instance().renderers.stream().map(entry -> entry.renderer.getClass()).collect(Collectors.toList()));
		assertEquals(List.of(PDFDefaultNodeRenderer.class),
				PDFTableHeaderRenderManager.instance().renderers.stream().map(entry -> entry.renderer.getClass()).collect(Collectors.toList()));
	}
}
