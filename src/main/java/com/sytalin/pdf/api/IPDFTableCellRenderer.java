/*
 * Contract for cell renderers that are arranged as a chain. Each method gets a Continuation, and a
 * renderer can either answer itself or call next() to defer to the following renderer. Besides
 * drawing, a renderer reports which PDF versions a cell allows and which value is rendered by
 * default.
 */
package com.sytalin.pdf.api;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QValue;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;

/** Renders the cells of a matrix into a PDF table; registered at the extension point com.sytalin.pdf.tableCellRenderer. */
public interface IPDFTableCellRenderer
{
	/**
	 * Everything render receives for one cell: canvases by layer, the writer, the cell with its
	 * format and value, its bounds, the pixel-to-point factor and the chosen version.
	 */
	interface Context
	{
		PdfContentByte getCanvas(int layer);

		PdfWriter getPdfWriter();

		QFullProjection getProjection();

		Rectangle getBounds();

		QCell getCell();

		QSingleCellFormat getFormat();

		QValue getValue();

		float getPixelsToPointsConversionFactor();

		PDFVersionInformation.Version getPDFVersion();
	}

	IPDFVersionRestriction<QCell> getCellVersionRestriction(QFullProjection projection, QCell cell, Continuation<IPDFVersionRestriction<QCell>> chain);

	QValue getDefaultRenderValue(QFullProjection projection, QCell cell, Continuation<QValue> chain);

	void render(Context context, Continuation<Void> chain);
}
