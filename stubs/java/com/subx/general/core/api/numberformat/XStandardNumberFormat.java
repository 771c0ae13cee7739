// Stand-in for the Sytalin host: Excel-like number formats ("General", or sections "pos;neg" with [Red], _x spacers and *x repeaters).
package com.subx.general.core.api.numberformat;

import com.subx.general.core.api.value.XTypedValue;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class XStandardNumberFormat
	implements INumberFormat
{
	public static final char cSpacerChar = '\u0001';
	public static final char cRepeaterChar = '\u0002';
	public static final String cGeneral = "General";
	public static final Factory cFactory = new Factory();

	public static class Factory
	{
		public XStandardNumberFormat getDefaultFormat(Locale locale)
		{
			return create(cGeneral);
		}

		public XStandardNumberFormat create(String pattern)
		{
			return new XStandardNumberFormat(pattern);
		}
	}

	private static class Section
	{
		DecimalFormat format;
		boolean red;
		boolean special;
	}

	private final Section[] sections;

	private XStandardNumberFormat(String pattern)
	{
		if (cGeneral.equalsIgnoreCase(pattern))
		{
			sections = new Section[0];
			return;
		}
		String[] parts = pattern.split(";");
		sections = new Section[Math.min(parts.length, 2)];
		for (int s = 0; s < sections.length; s++)
		{
			Section section = sections[s] = new Section();
			StringBuilder decimalPattern = new StringBuilder();
			String part = parts[s];
			for (int i = 0; i < part.length(); i++)
			{
				char c = part.charAt(i);
				if ((c == '_' || c == '*') && i + 1 < part.length())
				{
					decimalPattern.append('\'').append(c == '_' ? cSpacerChar : cRepeaterChar).append(part.charAt(++i)).append('\'');
					section.special = true;
				}
				else if (c == '[' && part.indexOf(']', i) > i)
				{
					section.red |= part.substring(i + 1, part.indexOf(']', i)).equalsIgnoreCase("Red");
					i = part.indexOf(']', i);
				}
				else
					decimalPattern.append(c);
			}
			section.format = new DecimalFormat(decimalPattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
		}
	}

	private Section getSection(double value)
	{
		if (sections.length == 0)
			return null;
		return value < 0 && sections.length > 1 ? sections[1] : sections[0];
	}

	@Override
	public String format(XTypedValue value)
	{
		return format(value, null, null, null);
	}

	/** Formats the value; "General" drops decimals until the text fits the width of rect, measured with fm. */
	public String format(XTypedValue value, Graphics2D g, FontMetrics fm, Rectangle rect)
	{
		if (!value.isNumber())
			return value.getStringRepresentation();
		double number = value.getNumberValue();
		Section section = getSection(number);
		if (section != null)
			return section.format.format(sections.length > 1 ? Math.abs(number) : number);

		String text = null;
		for (int decimals = 9; decimals >= 0; decimals--)
		{
			text = BigDecimal.valueOf(number).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
			if (fm == null || fm.stringWidth(text) <= rect.width)
				break;
		}
		return text;
	}

	public boolean hasSpecialLayoutSpacing(double value)
	{
		Section section = getSection(value);
		return section != null && section.special;
	}

	@Override
	public Color getTextColor(double value)
	{
		Section section = getSection(value);
		return section != null && section.red ? Color.red : null;
	}
}
