/*
 * Page count and version information are available apart from write, and ExportToPdf reads both
 * before it writes to the stream.
 */
package com.sytalin.pdf.api;

import com.itextpdf.text.DocumentException;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;

import java.io.OutputStream;

/** Writes one view of a document as PDF. */
public interface IPDFViewWriter<V extends QDocumentView>
{
	PDFVersionInformation getVersionInformation();

	int getNumberOfPages();

	void write(OutputStream output) throws DocumentException;
}
