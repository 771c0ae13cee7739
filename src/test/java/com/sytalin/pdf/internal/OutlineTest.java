/*
 * Exports a matrix with an "@Note" descriptor column twice, once plainly and once with
 * outline=true, and compares the text order. In plain mode each outer label follows its first
 * inner row. In outline mode the outer label comes before its rows and the inner labels are
 * indented to its right.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.Vector;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutlineTest
{
	@TempDir
	Path folder;

	@Test
	void descriptorsPlainAndInOutlineMode() throws Exception
	{
		String csv = "Fruit,Jan,Feb,@Note\nNorth|Apples,10,20,red ones\nNorth|Pears,5,6,green\nSouth|Apples,30,40,sweet\n";
		PdfReader plain = Exports.write(Exports.writer(folder, "matrix", csv, ""));
		// Each note follows its inner label and precedes that row's values.
		MatrixViewTest.assertInOrder(Exports.text(plain, 1), "Jan", "Feb", "Apples", "red ones", "10", "20", "North", "Pears", "green", "5", "6", "Apples",
				"sweet", "30", "40", "South", "Pears");

		PdfReader outline = Exports.write(Exports.writer(folder, "matrix", csv, "outline=true"));
		MatrixViewTest.assertInOrder(Exports.text(outline, 1), "Jan", "Feb", "North", "Apples", "red ones", "10", "20", "Pears", "green", "5", "6",
				"South", "Apples", "sweet", "30", "40", "Pears");
		Exports.Content content = Exports.content(outline, 1);
		// I1 is x, so "Apples" must start to the right of "North".
		assertTrue(content.start("Apples").get(Vector.I1) > content.start("North").get(Vector.I1), "items indented under their heading");
	}
}
