package com.sytalin.pdf.internal;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.core.internal.SytalinModelDocument;
import com.sytalin.pdf.api.IPDFViewWriter;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** Exports a CSV as the example start does: the stand-in's loader, the registry's writer, the PDF read back with iText. */
final class Exports
{
	static QDocumentView view(Path folder, String kind, String csv, String settings) throws Exception
	{
		Path file = folder.resolve("data.csv");
		Files.writeString(file, csv);
		Properties properties = new Properties();
		properties.load(new StringReader(settings));
		return SytalinModelDocument.load(file.toFile(), properties).getView(kind);
	}

	static IPDFViewWriter<QDocumentView> writer(Path folder, String kind, String csv, String settings) throws Exception
	{
		return PDFViewWriterRegistry.instance().getWriter(view(folder, kind, csv, settings));
	}

	static PdfReader write(IPDFViewWriter<?> writer) throws Exception
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		writer.write(output);
		return new PdfReader(output.toByteArray());
	}

	static String text(PdfReader reader, int page) throws Exception
	{
		return PdfTextExtractor.getTextFromPage(reader, page);
	}

	static String text(PdfReader reader) throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(text(reader, page)).append('\n');
		return text.toString();
	}

	/** The rows of a matrix of the given size, labelled Cc and Rr, holding 100 * r + c. */
	static String grid(int columns, int rows)
	{
		StringBuilder csv = new StringBuilder("Grid");
		for (int column = 0; column < columns; column++)
			csv.append(",C").append(column);
		for (int row = 0; row < rows; row++)
		{
			csv.append("\nR").append(row);
			for (int column = 0; column < columns; column++)
				csv.append(',').append(100 * row + column);
		}
		return csv.append('\n').toString();
	}
}
