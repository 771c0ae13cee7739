/*
 * Checks how a large matrix is spread over pages. Every page must show column and row labels, the
 * writer's predicted page count must equal the pages written, and every grid value must appear
 * exactly once across all pages. A single column 900 wide is cut over two pages, and fit=1x1
 * shrinks the whole grid onto one page.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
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

	/**
	 * Picks the integers that stand alone, not touched by a letter, digit, dot, comma or minus, so
	 * labels like "C12" and parts of "1,200" or "-4.5" are skipped; in "R3 305 1,200" only 305 is
	 * taken. Sorting allows comparison as a multiset.
	 */
	private static List<Integer> values(String text)
	{
		List<Integer> values = new ArrayList<>();
		Matcher matcher = Pattern.compile("(?<![\\w.,-])\\d+(?![\\w.,])").matcher(text);
		while (matcher.find())
			values.add(Integer.valueOf(matcher.group()));
		values.sort(null);
		return values;
	}

	/**
	 * Every 100 * r + c of the grid, sorted; for 2 by 2 that is 0, 1, 100, 101.
	 */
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
		// Comparing whole lists catches both missing values and values printed on two pages.
		assertEquals(gridValues(40, 80), values(Exports.text(reader)));
	}

	@Test
	void columnWiderThanPageIsClippedAcrossPagesAndFitShrinksToOnePage() throws Exception
	{
		// One column wider than a page, holding one long line of text from BEGIN to END.
		PdfReader wide = Exports.write(Exports.writer(folder, "matrix", "Wide,A\nx,BEGIN " + "and on ".repeat(15) + "END\n", "columnWidth=900"));
		assertEquals(2, wide.getNumberOfPages());
		assertTrue(Exports.content(wide, 1).start("BEGIN").get(Vector.I1) > 72);
		// On page 2 the same text is shifted left past the page edge by more than 300 points, so
		// what was cut on page 1 shows up there.
		assertTrue(Exports.content(wide, 2).start("BEGIN").get(Vector.I1) < 72 - 300, "the text goes on from where the first page cut it");

		IPDFViewWriter<QDocumentView> fitted = Exports.writer(folder, "matrix", Exports.grid(40, 80), "fit=1x1");
		PdfReader reader = Exports.write(fitted);
		assertEquals(1, fitted.getNumberOfPages());
		assertEquals(1, reader.getNumberOfPages());
		assertEquals(gridValues(40, 80), values(Exports.text(reader)));
	}
}
