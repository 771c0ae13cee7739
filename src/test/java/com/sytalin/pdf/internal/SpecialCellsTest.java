/*
 * Exports cells holding booleans, HTML links and pictures, and checks what a page draws. It counts
 * the images, finds the SVG's fill colour in a content stream, reads the link annotation, and
 * checks the text under each booleanDisplay setting. A second test checks the PDF version the
 * writer prefers.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpecialCellsTest
{
	@TempDir
	Path folder;

	/**
	 * Runs before each test, so every temp folder has an opaque RGB PNG, an ARGB PNG and a 40 by
	 * 20 SVG that the cells can reference by relative path.
	 */
	@BeforeEach
	void pictures() throws Exception
	{
		ImageIO.write(new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB), "png", folder.resolve("opaque.png").toFile());
		ImageIO.write(new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB), "png", folder.resolve("transparent.png").toFile());
		Files.writeString(folder.resolve("logo.svg"),
				"<svg xmlns='http://www.w3.org/2000/svg' width='40' height='20'><rect width='40' height='20' fill='#22aa77'/></svg>");
	}

	/**
	 * Row a is TRUE with a link and the PNG, row b is FALSE with plain text and the SVG, and row c
	 * holds "maybe", which is not a boolean, and two empty cells.
	 */
	private static final String cSpecial = "Special,Done,Link,Picture\na,TRUE,<a href=\"https://example.org/\">Example</a>,<img src=\"opaque.png\">\n"
			+ "b,FALSE,plain,<img src=\"logo.svg\" width=\"40\" height=\"20\">\nc,maybe,,\n";

	@Test
	void checkboxesTextsLinksAndPictures() throws Exception
	{
		PdfReader checkbox = Exports.write(Exports.writer(folder, "matrix", cSpecial, ""));
		// Only TRUE gets a box by default, so the images are the checked box and the PNG; the SVG
		// is not counted because it is drawn as vectors.
		assertEquals(2, Exports.content(checkbox, 1).images, "the checked box and the PNG");
		// #22aa77 as fractions of 255 is 34/255, 170/255 and 119/255, which gives the fill
		// operator's operands.
		assertTrue(Exports.streamsContain(checkbox, "0.13333 0.66667 0.46667 rg"), "the SVG's colour");
		PdfArray annotations = checkbox.getPageN(1).getAsArray(PdfName.ANNOTS);
		assertEquals(1, annotations.size());
		assertEquals("https://example.org/", annotations.getAsDict(0).getAsDict(PdfName.A).getAsString(PdfName.URI).toString());
		MatrixViewTest.assertInOrder(Exports.text(checkbox, 1), "Example", "plain", "maybe");

		// With alwaysShowBox the unchecked box is drawn too, which makes three images.
		assertEquals(3, Exports.content(Exports.write(Exports.writer(folder, "matrix", cSpecial, "alwaysShowBox=true")), 1).images, "both boxes");
		MatrixViewTest.assertInOrder(Exports.text(Exports.write(Exports.writer(folder, "matrix", cSpecial, "booleanDisplay=truefalse")), 1), "TRUE",
				"FALSE", "maybe");
		// With onezero, TRUE prints as 1 and FALSE as 0, while "maybe" is still shown as text.
		MatrixViewTest.assertInOrder(Exports.text(Exports.write(Exports.writer(folder, "matrix", cSpecial, "booleanDisplay=onezero")), 1), "a 1", "b 0",
				"c maybe");
	}

	@Test
	void transparencyRulesOutTheArchivalVersion() throws Exception
	{
		// getPreferredVersion takes the first version every restriction allows, so an opaque PNG
		// leaves PDFA_1B.
		assertEquals(PDFVersionInformation.Version.PDFA_1B,
				Exports.writer(folder, "matrix", "Pictures,A\na,<img src=\"opaque.png\">\n", "").getVersionInformation().getPreferredVersion());
		// The ARGB image counts as transparency, which rules out PDFA_1B, so PDF1_7 is chosen.
		assertEquals(PDFVersionInformation.Version.PDF1_7,
				Exports.writer(folder, "matrix", "Pictures,A\na,<img src=\"transparent.png\">\n", "").getVersionInformation().getPreferredVersion());
		// A presentation of plain data still gets PDF1_7.
		assertEquals(PDFVersionInformation.Version.PDF1_7,
				Exports.writer(folder, "presentation", "Plain,A\na,1\n", "").getVersionInformation().getPreferredVersion());
	}
}
