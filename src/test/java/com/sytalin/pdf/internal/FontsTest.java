/*
 * Exports a CSV of Cyrillic, Greek and accented Latin text as a matrix and as a presentation,
 * checks that every string extracts back in order, and checks that the file embeds a TrueType
 * font.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontsTest
{
	@TempDir
	Path folder;

	@Test
	void textIsEmbeddedWithAFontThatCanDisplayIt() throws Exception
	{
		String csv = "Fonts,Латиница,Ελληνικά\nПривет,Привет мир,Γειά σου\nCafé,naïve,Ωmega\n";
		for (String kind : new String[] { "matrix", "presentation" })
		{
			PdfReader reader = Exports.write(Exports.writer(folder, kind, csv, ""));
			MatrixViewTest.assertInOrder(Exports.text(reader, 1), "Латиница", "Ελληνικά", "Привет", "Привет мир", "Γειά σου", "Café", "naïve", "Ωmega");
			boolean embedded = false;
			// Scans every indirect object; a dictionary with a FontFile2 entry is a font
			// descriptor whose TrueType program is embedded in the PDF.
			for (int i = 1; i < reader.getXrefSize(); i++)
				embedded |= reader.getPdfObject(i) instanceof PdfDictionary && ((PdfDictionary) reader.getPdfObject(i)).contains(PdfName.FONTFILE2);
			assertTrue(embedded, kind + ": an embedded TrueType font");
		}
	}
}
