package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.IPDFViewWriter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaginationTest
{
	@TempDir
	Path folder;

	/** Where the text with the word starts on the page, in points from its left edge. */
	private static float textStart(PdfReader reader, int page, String word) throws Exception
	{
		List<Float> starts = new ArrayList<>();
		new PdfReaderContentParser(reader).processContent(page, new RenderListener()
		{
			@Override
			public void renderText(TextRenderInfo info)
			{
				if (info.getText().contains(word))
					starts.add(info.getBaseline().getStartPoint().get(Vector.I1));
			}

			@Override
			public void beginTextBlock()
			{
			}

			@Override
			public void endTextBlock()
			{
			}

			@Override
			public void renderImage(ImageRenderInfo info)
			{
			}
		});
		return starts.get(0);
	}

	private static List<Integer> values(String text)
	{
		List<Integer> values = new ArrayList<>();
		Matcher matcher = Pattern.compile("(?<![\\w.,-])\\d+(?![\\w.,])").matcher(text);
		while (matcher.find())
			values.add(Integer.valueOf(matcher.group()));
		values.sort(null);
		return values;
	}

	private static List<Integer> gridValues(int columns, int rows)
	{
		return IntStream.range(0, rows).boxed().flatMap(row -> IntStream.range(0, columns).mapToObj(column -> 100 * row + column)).sorted()
				.collect(Collectors.toList());
	}

	@Test
	void largeMatrixOverPagesWithRepeatedHeaders() throws Exception
	{
		IPDFViewWriter<QDocumentView> writer = Exports.writer(folder, "matrix", Exports.grid(40, 80), "repeatHeaders=true");
		PdfReader reader = Exports.write(writer);

		assertTrue(reader.getNumberOfPages() > 4);
		assertEquals(writer.getNumberOfPages(), reader.getNumberOfPages());
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			assertTrue(Exports.text(reader, page).matches("(?s).*\\bC\\d+\\b.*\\bR\\d+\\b.*"), "labels on page " + page);
		assertEquals(gridValues(40, 80), values(Exports.text(reader)));
	}

	@Test
	void columnWiderThanPageIsClippedAcrossPagesAndFitShrinksToOnePage() throws Exception
	{
		PdfReader wide = Exports.write(Exports.writer(folder, "matrix", "Wide,A\nx,BEGIN " + "and on ".repeat(15) + "END\n", "columnWidth=900"));
		assertEquals(2, wide.getNumberOfPages());
		assertTrue(textStart(wide, 1, "BEGIN") > 72);
		assertTrue(textStart(wide, 2, "BEGIN") < 72 - 300, "the text goes on from where the first page cut it");

		IPDFViewWriter<QDocumentView> fitted = Exports.writer(folder, "matrix", Exports.grid(40, 80), "fit=1x1");
		PdfReader reader = Exports.write(fitted);
		assertEquals(1, fitted.getNumberOfPages());
		assertEquals(1, reader.getNumberOfPages());
		assertEquals(gridValues(40, 80), values(Exports.text(reader)));
	}
}
