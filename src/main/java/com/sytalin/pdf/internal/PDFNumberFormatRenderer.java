/*
 * Turns a typed value into text that fits a cell when drawn in the cell's font. The PDF entry
 * point wraps the canvas in an AWT Graphics2D, converts the iText rectangle into scaled AWT
 * coordinates, and hands off to renderNumberToString. That method formats the value and picks one
 * of two layouts: plain text, or text whose spacer and repeater markers are turned into measured
 * runs of hair spaces and repeated characters. Either way, text whose measured width exceeds the
 * cell comes back as a row of '#' characters that fits.
 */
package com.sytalin.pdf.internal;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.sytalin.core.api.QFormat;
import com.subx.general.core.api.numberformat.INumberFormat;
import com.subx.general.core.api.numberformat.XStandardNumberFormat;
import com.subx.general.core.api.value.XTypedValue;
import com.subx.general.core.iapi.util.FontUtilities;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class PDFNumberFormatRenderer
{
	
	private static final String hairSpace = "\u200A";
	
	
	/**
	 * This returns a string of exactly the right size to be rendered with the desired
	 * output spacing using the desired format.
	 * 
	 * * * * 
	 * Preconditions:: 
	 * * * *
	 * The rect should reflect the dimensions of an
	 * occupied cell.
	 */
	public static String renderNumberForPDF(PdfContentByte canvas, Rectangle rect, INumberFormat numberFormat, XTypedValue o, QFormat.Single format, float scaleFactor)
	{
		// The graphics object draws onto the PDF canvas and is used here only as the source of
		// font metrics for measuring.
		Graphics2D g = new com.itextpdf.awt.PdfGraphics2D(canvas, rect.getWidth(), rect.getHeight());
		
		try
		{
			g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			int padding = 2;
			// Divides by scaleFactor and insets 2 units on each side. For example, left 100, top
			// 700, width 60, height 20 and scaleFactor 2 give x 52, y 350, width 26 and height 10.
			java.awt.Rectangle awtRect = new java.awt.Rectangle((int)(rect.getLeft() / scaleFactor + padding), (int)(rect.getTop() / scaleFactor), (int)(rect.getWidth() / scaleFactor - 2 * padding), (int)(rect.getHeight() / scaleFactor));
			return renderNumberToString(g, awtRect, numberFormat, o, format);
		}
		finally
		{
			// Disposing in finally releases the graphics object even when formatting throws.
			g.dispose();
		}
	}
	
	/**
	 * This returns a string of exactly the right size to be rendered with the desired
	 * output spacing using the desired format.
	 * 
	 * * * * 
	 * Preconditions:: 
	 * * * *
	 * The rect should reflect the dimensions of an
	 * occupied cell.
	 */
	public static String renderNumberToString(Graphics2D g, java.awt.Rectangle rect, INumberFormat numberFormat, XTypedValue o, QFormat.Single format)
	{
		INumberFormat n = numberFormat;
		String outputString;
		
		// Tiny cells return an empty string at once. The reduced rectangle below takes 2 off the
		// width, so a width of 2 or less would leave nothing to draw into.
		if ((rect.width <= 2) || (rect.height <= 2))
		{
			return new String();
		}
		
		if (n == null)
		{
			// With no format given, the factory's default format is used instead.
			n = XStandardNumberFormat.cFactory.getDefaultFormat(null);
		}
		FontMetrics fm = g.getFontMetrics(FontUtilities.getFont(format));
		// Shaves one unit off each side, so a width of 26 becomes 24 starting one unit further
		// right.
		java.awt.Rectangle reducedRect = new java.awt.Rectangle(rect.x + 1, rect.y, rect.width - 2, rect.height);
		
		// Only XStandardNumberFormat receives the graphics, metrics and bounds, so only it can lay
		// the text out against the available width.
		if (n instanceof XStandardNumberFormat)
			outputString = ((XStandardNumberFormat)n).format(o, g, fm, reducedRect);
		else
			outputString = n.format(o);
		
		if (n instanceof XStandardNumberFormat && ((XStandardNumberFormat)n).hasSpecialLayoutSpacing(o.getNumberValue()))
			return renderComplexString(g, reducedRect, outputString, format);
		else
			return renderString(g, reducedRect, outputString, format);
	}
	
	public static String renderString (Graphics2D g, java.awt.Rectangle rect, String s, QFormat.Single format)
	{
		FontMetrics fm = g.getFontMetrics(FontUtilities.getFont(format));
		
		if (fm.getStringBounds(s, g).getWidth() > rect.getWidth())
		{
			return getRenderOverFlowString(fm, rect);
		}
		else
			return s;
	}
	
	public static String renderComplexString(Graphics2D g, java.awt.Rectangle rect, String outputString, QFormat.Single format)
	{
		FontMetrics fm = g.getFontMetrics(FontUtilities.getFont(format));
		String st;
		// Each spacer or repeater marker in the formatted text is followed by one character. That
		// character's width sets the gap, and for a repeater it is also the character that gets
		// repeated.
		char spacerChar = XStandardNumberFormat.cSpacerChar;
		char repeaterChar = XStandardNumberFormat.cRepeaterChar;
		int i, ix, index;
		int repeaterIndex;
		int lastStart;
		String repeaterString;
		int spacerCount = 0;
		int repeaterCount = 0;
		for (i = 0; i < outputString.length(); i++)
		{
			if (outputString.charAt(i) == spacerChar)
			{
				spacerCount++;
			}
			if (outputString.charAt(i) == repeaterChar)
			{
				repeaterCount++;
			}
		}
		// remove multiple repeaters
		while (repeaterCount > 1)
		{
			ix = outputString.indexOf(repeaterChar);
			st = outputString.substring(0, ix );
			st += outputString.substring(ix + 2);
			outputString = st;
			repeaterCount--;
		}
		
		// With n markers there are n+1 text segments and n gap widths.
		String[] strings = new String[repeaterCount + spacerCount + 1];
		int[] spacers = new int[spacerCount + repeaterCount];
		repeaterIndex = -1;
		
		index = 0;
		lastStart= 0;
		repeaterString = "";
		for (i = 0; i < outputString.length(); i++)
		{
			if (outputString.charAt(i) == spacerChar || outputString.charAt(i) == repeaterChar)
			{
				// The gap is the width of the character after the marker, but at least 1, so a
				// zero-width character still reserves room.
				spacers[index] = Math.max(1, fm.stringWidth(Character.toString(outputString.charAt(i + 1))));
				strings[index] = outputString.substring(lastStart, i);
				if (outputString.charAt(i) == repeaterChar)
				{
					repeaterIndex = index;
					repeaterString = Character.toString(outputString.charAt(i + 1));
				}
				index++;
				// The next segment starts after both the marker and its width character.
				lastStart = i + 2;
			}
		}
		
		strings[index] = outputString.substring(lastStart);
		int width = 0;
		for (i = 0; i < strings.length; i++)
		{
			// The compound assignment narrows back to int, so each segment's fractional width is
			// dropped as it is added.
			width += fm.getStringBounds(strings[i], g).getWidth();
			if (i < spacers.length)
				width += (i == repeaterIndex ? 0 : spacers[i]);
		}
		
		if (width > rect.getWidth())
		{
			return getRenderOverFlowString(fm, rect);
		}
		
		// With no repeater, repeaterIndex is -1. The prefix is then empty, the suffix covers every
		// segment from 0, and the repeat string comes out empty.
		String preRepeaterString = buildString(0, repeaterIndex, strings, spacers, fm);		
		String postRepeaterString = buildString( repeaterIndex + 1, spacers.length, strings, spacers, fm);	
		String repeatString = buildRepeatString(preRepeaterString, repeaterString, postRepeaterString, (int)rect.getWidth(), fm);
		return preRepeaterString + repeatString + postRepeaterString;
	}
	
	/**
	 * Joins segments start through end inclusive, padding after each segment except the last with
	 * that segment's gap width.
	 */
	private static String buildString( int start, int end, String[] strings, int[] spacers, FontMetrics fm)
	{
		StringBuilder str = new StringBuilder();
		int i;
		for (i = start; i <= end; i++)
		{
			if (strings[i].length() > 0)
			{
				str.append(strings[i]);
			}
			if (i < end)
			{
				StringBuilder buf = new StringBuilder();
				// A fresh buffer per gap lets padWithHairSpaces measure only this gap's padding.
				padWithHairSpaces(buf, spacers[i] , fm);
				str.append(buf.toString());
			}
		}
		return str.toString();
	}
	
	
	private static String buildRepeatString(String pre, String rep, String post, float width, FontMetrics fm )
	{
		StringBuilder buf = new StringBuilder();
		int restWidth, repeatWidth, pad;
		restWidth = fm.stringWidth(pre + post);
		repeatWidth = fm.stringWidth(rep);
		pad = fm.stringWidth(hairSpace);
		
		// Filling is skipped when the repeat text has no width, which covers both the no-repeater
		// case and a zero-width character. Appending such text would never make the loop condition
		// false.
		if ( fm.stringWidth(rep) > 0)
		{
			// With advances summing exactly, a width of 60, pre plus post of 30, a 4-unit repeat
			// character and a 1-unit hair space give 7 repeats (28), then 2 hair spaces, for 60 in
			// all.
			while ( fm.stringWidth(buf.toString()) + repeatWidth + restWidth <= width )
			{
				buf.append(rep);
			}
			
			while ( fm.stringWidth(buf.toString()) + pad + restWidth <= width )
			{
				buf.append(hairSpace);
			}
		}
		
		return  buf.toString();
	}
	
	
	private static void padWithHairSpaces( StringBuilder buf, float size, FontMetrics fm )
	{
		int spacer;
		String spacerString;
		// Pads with whichever of space and hair space is narrower, for the finer fit.
		if (fm.stringWidth(" ") > fm.stringWidth(hairSpace))
		{
			spacer = fm.stringWidth(hairSpace);
			spacerString = hairSpace;
		}
		else
		{
			spacer = fm.stringWidth(" ");
			spacerString = " ";
		}
		// A zero spacer width would make the loop below never end, so padding is skipped.
		if (spacer > 0)
		{
			// Padding never exceeds size. For example, size 6 with a 1-unit hair space adds six
			// hair spaces.
			while ( fm.stringWidth(buf.toString()) + spacer <= size )
			{
				buf.append(spacerString);
			}
		}
	}
	
	
	
	
	public static String getRenderOverFlowString (FontMetrics metrics, Rectangle2D rect)
	{
		int width;
		StringBuilder buf = new StringBuilder();
		width = metrics.charWidth('#');
		// Integer division floors, so a width of 24 with a 7-unit '#' gives 3 characters.
		int ct = (int)rect.getWidth() / width;
		for (int i = 0; i < ct; i++)
		{
			buf.append('#');
		}
		return  buf.toString();
	}
}
