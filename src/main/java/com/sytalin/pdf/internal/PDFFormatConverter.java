/*
 * Static helpers that narrow the page format's double values to floats and map host fonts,
 * alignments and colours onto iText values. Font conversion resolves the AWT font for a format,
 * builds iText style bits, picks a base font that can show the given text and scales the size from
 * pixels to points.
 */
package com.sytalin.pdf.internal;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Rectangle;
import com.sytalin.core.api.QFormat;
import com.sytalin.core.iapi.print.QPageFormat;
import com.subx.general.core.api.value.Alignment;
import com.subx.general.core.iapi.util.FontUtilities;

import java.awt.Color;
import java.awt.font.TextAttribute;

/** Converts the host's page formats, fonts, alignments and colours to iText's. */
public class PDFFormatConverter
{
	public static Rectangle convertPage(QPageFormat pageFormat)
	{
		// Lower-left corner at the origin, with the page's width and height; the margins are read
		// separately.
		return new Rectangle((float) pageFormat.getWidth(), (float) pageFormat.getHeight());
	}

	public static float getLeftMargin(QPageFormat pageFormat)
	{
		return (float) pageFormat.getLeftMargin();
	}

	public static float getRightMargin(QPageFormat pageFormat)
	{
		return (float) pageFormat.getRightMargin();
	}

	public static float getTopMargin(QPageFormat pageFormat)
	{
		return (float) pageFormat.getTopMargin();
	}

	public static float getBottomMargin(QPageFormat pageFormat)
	{
		return (float) pageFormat.getBottomMargin();
	}

	public static Font convertToFont(QFormat.Single format, float pixelsToPointsFactor, String text)
	{
		java.awt.Font awtFont = FontUtilities.getFont(format);
		// The style bits are OR-ed, so a bold, italic, underlined font gives
		// BOLD|ITALIC|UNDERLINE.
		int style = (awtFont.isBold() ? Font.BOLD : 0) | (awtFont.isItalic() ? Font.ITALIC : 0);
		if (TextAttribute.UNDERLINE_ON.equals(awtFont.getAttributes().get(TextAttribute.UNDERLINE)))
			style |= Font.UNDERLINE;

		// A 12 px font with factor 0.75 becomes 9 pt; a new mapper is created on each call.
		return new Font(SubxFontMapper.create().updateBaseFont(awtFont, text), awtFont.getSize2D() * pixelsToPointsFactor, style,
				convertToBaseColor(format.getTextColor()));
	}

	public static int convertHorizontalAlignment(Alignment.HorizontalAlignment alignment, Alignment.HorizontalAlignment automatic)
	{
		// Automatic defers to the caller's fallback, and anything other than Center or Right maps
		// to ALIGN_LEFT.
		switch (alignment == Alignment.HorizontalAlignment.Automatic ? automatic : alignment)
		{
			case Center:
				return Element.ALIGN_CENTER;
			case Right:
				return Element.ALIGN_RIGHT;
			default:
				return Element.ALIGN_LEFT;
		}
	}

	public static BaseColor convertToBaseColor(Color color)
	{
		// Alpha is kept, so a translucent colour stays translucent.
		return new BaseColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
}
