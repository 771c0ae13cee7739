/*
 * Base writer that opens a SytalinPdfWriter on the output stream and starts the first page with
 * the view's page format. It then passes the writer to the protected write overload, where each
 * subclass does its drawing. Subclasses also supply the page count and the version information.
 * The cleanup hook runs after each write, whether it succeeded or threw.
 */
package com.sytalin.pdf.internal;

import com.itextpdf.awt.SubxPdfGraphics2D;
import com.itextpdf.text.DocumentException;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.core.iapi.print.QHeaderFooter;
import com.sytalin.core.iapi.print.QPageFormat;
import com.sytalin.pdf.api.IPDFViewWriter;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.function.Consumer;

/** The base of the view writers: writes the view's pages into one PDF document. */
public abstract class AbstractPDFViewWriter<V extends QDocumentView>
	implements IPDFViewWriter<V>
{
	protected final V view;

	protected AbstractPDFViewWriter(V view)
	{
		this.view = view;
	}

	public QPageFormat getPageFormat()
	{
		return view.getPageFormat();
	}

	@Override
	public abstract int getNumberOfPages();

	@Override
	public abstract PDFVersionInformation getVersionInformation();

	protected abstract void write(SytalinPdfWriter writer) throws DocumentException;

	@Override
	public void write(OutputStream output) throws DocumentException
	{
		// Try-with-resources closes the writer before finally runs cleanup, so cleanup also runs
		// when create, startNewPage or the subclass throws.
		try (SytalinPdfWriter writer = SytalinPdfWriter.create(output))
		{
			writer.startNewPage(getPageFormat());
			write(writer);
		}
		finally
		{
			cleanup();
		}
	}

	protected void cleanup()
	{
	}

	/**
	 * Gives the action a Graphics2D backed by a 1x1 ARGB image, which is enough for font metrics,
	 * and disposes it even if the action throws.
	 */
	protected void withTemporaryGraphicsForTextMeasurement(Consumer<Graphics2D> action)
	{
		Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		try
		{
			action.accept(graphics);
		}
		finally
		{
			graphics.dispose();
		}
	}

	protected void addHeaderFooter(QHeaderFooter headerFooter, Rectangle2D bounds, QHeaderFooter.Pageable pageable, int pageNumber, SytalinPdfWriter writer)
	{
		Graphics2D graphics = new SubxPdfGraphics2D(writer.getDirectContent(), writer.getPageSize().getWidth(), writer.getPageSize().getHeight());
		try
		{
			headerFooter.paint(graphics, bounds, pageNumber, pageable);
		}
		finally
		{
			graphics.dispose();
		}
	}
}
