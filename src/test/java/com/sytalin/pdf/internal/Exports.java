package com.sytalin.pdf.internal;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.core.internal.SytalinModelDocument;
import com.sytalin.pdf.api.IPDFViewWriter;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Exports a CSV as the example start does: the stand-in's loader, the registry's writer, the PDF read back with iText. */
final class Exports
{
	/**
	 * Always writes data.csv in the folder, overwriting the last one. The settings are Properties
	 * text, one "key=value" per line; an empty string gives no settings.
	 */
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

	/**
	 * Writes into memory and parses the bytes back. The PdfReader constructor throws when the
	 * output is not a readable PDF.
	 */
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

	/**
	 * Joins all pages, first page first, each followed by a newline.
	 */
	static String text(PdfReader reader) throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(text(reader, page)).append('\n');
		return text.toString();
	}

	/** What a page draws: its texts with where each starts, in points from the page's bottom left corner, and its number of images. */
	static final class Content
		implements RenderListener
	{
		final List<String> texts = new ArrayList<>();
		final List<Vector> starts = new ArrayList<>();
		int images;

		@Override
		public void renderText(TextRenderInfo info)
		{
			// One render call can carry only a fragment of a cell's text, so start() matches by
			// contains, not equality.
			texts.add(info.getText());
			starts.add(info.getBaseline().getStartPoint());
		}

		@Override
		public void renderImage(ImageRenderInfo info)
		{
			images++;
		}

		@Override
		public void beginTextBlock()
		{
		}

		@Override
		public void endTextBlock()
		{
		}

		/**
		 * Gives the first text run in drawing order that contains the word. It throws
		 * AssertionError so a missing word fails the test with all the runs listed.
		 */
		Vector start(String word)
		{
			for (int i = 0; i < texts.size(); i++)
			{
				if (texts.get(i).contains(word))
					return starts.get(i);
			}
			throw new AssertionError(word + " not in " + texts);
		}
	}

	static Content content(PdfReader reader, int page) throws Exception
	{
		Content content = new Content();
		new PdfReaderContentParser(reader).processContent(page, content);
		return content;
	}

	/** Whether a content stream of the document, a page's or a template's, holds the text. */
	static boolean streamsContain(PdfReader reader, String text) throws Exception
	{
		// Starts at object 1 because object 0 of a PDF cross-reference table is always the
		// free-list head.
		for (int i = 1; i < reader.getXrefSize(); i++)
		{
			// ISO-8859-1 maps each byte to one char, so operators such as "rg" can be matched in
			// the decoded stream bytes.
			if (reader.getPdfObject(i) instanceof PRStream && new String(PdfReader.getStreamBytes((PRStream) reader.getPdfObject(i)), "ISO-8859-1").contains(text))
				return true;
		}
		return false;
	}

	/** The rows of a matrix of the given size, labelled Cc and Rr, holding 100 * r + c. */
	static String grid(int columns, int rows)
	{
		// For example, grid(2, 2) gives "Grid,C0,C1\nR0,0,1\nR1,100,101\n". Values stay unique
		// only while columns is at most 100.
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
