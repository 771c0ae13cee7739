/*
 * A PdfWriter that owns the iText Document it writes. create() wires the Document to a PdfDocument
 * listener and that PdfDocument to the writer. startNewPage applies page size and margins from a
 * QPageFormat, then opens the document on first use or starts a new page afterwards. close()
 * closes the document before the writer.
 */
package com.sytalin.pdf.internal;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfDocument;
import com.itextpdf.text.pdf.PdfWriter;
import com.sytalin.core.iapi.print.QPageFormat;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;

import java.io.OutputStream;

public class SytalinPdfWriter
	extends PdfWriter
	implements AutoCloseable

{
	protected Document wrappedDocument;

	public static SytalinPdfWriter create (OutputStream output) throws DocumentException
	{
		Document doc = new Document();
		PdfDocument pdf = new PdfDocument();
		doc.addDocListener(pdf);
		SytalinPdfWriter writer = new SytalinPdfWriter(doc,pdf, output);
		// Registers the writer with the PdfDocument so that document content is written through
		// it.
		pdf.addWriter(writer);
		return writer;
	}
	
	protected SytalinPdfWriter(Document doc,PdfDocument pdf, OutputStream output)
	{
		super(pdf, output);
		wrappedDocument = doc;
	}
	
	@Override
	public void close ()
	{
		// Closing the document first lets it finish its pages before the writer closes.
		wrappedDocument.close();
		super.close();
	}
	
	public void startNewPage(QPageFormat pageFormat)
	{
		wrappedDocument.setPageSize( PDFFormatConverter.convertPage(pageFormat) );
		
		wrappedDocument.setMargins(	PDFFormatConverter.getLeftMargin(pageFormat),
									PDFFormatConverter.getRightMargin(pageFormat),
									PDFFormatConverter.getTopMargin(pageFormat),
									PDFFormatConverter.getBottomMargin(pageFormat)	);
		
		// The first call opens the document with the size and margins set just above. Later calls
		// start a new page with them.
		if (wrappedDocument.isOpen())
			wrappedDocument.newPage();
		else
			wrappedDocument.open();
	}

	public boolean newPage ()
	{
		return wrappedDocument.newPage();
	}

	public PDFVersionInformation.Version getVersion()
	{
		// Reports PDF 1.7 for every instance.
		return PDFVersionInformation.Version.PDF1_7;
	}
}
