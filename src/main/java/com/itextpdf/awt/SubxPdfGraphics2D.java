/*
 * Subclass of iText's PdfGraphics2D that hands its font mapper to the superclass and also keeps
 * it, so each string can be matched to a base font.
 */
package com.itextpdf.awt;

import com.itextpdf.text.pdf.PdfContentByte;
import com.sytalin.pdf.internal.SubxFontMapper;

/** iText's PdfGraphics2D that draws each string with a font that can display it. */
public class SubxPdfGraphics2D
	extends PdfGraphics2D
{
	private final SubxFontMapper mapper;

	public SubxPdfGraphics2D(PdfContentByte cb, float width, float height)
	{
		this(cb, width, height, SubxFontMapper.create());
	}

	private SubxPdfGraphics2D(PdfContentByte cb, float width, float height, SubxFontMapper mapper)
	{
		super(cb, width, height, mapper);
		this.mapper = mapper;
	}

	@Override
	public void drawString(String s, float x, float y)
	{
		// The font is picked anew for each string, because different text may need different
		// glyphs.
		baseFont = mapper.updateBaseFont(font, s);
		super.drawString(s, x, y);
	}
}
