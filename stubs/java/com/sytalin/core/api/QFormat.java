// Stand-in for the Sytalin host: formats of cells and headers.
package com.sytalin.core.api;

import com.subx.general.core.api.numberformat.INumberFormat;
import com.subx.general.core.api.value.Alignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

public interface QFormat
{
	interface Single
	{
		Font getFont();

		Color getTextColor();

		/** The background, or null for none. */
		Paint getBackgroundColor();

		Alignment.HorizontalAlignment getHorizontalAlignment();

		Alignment.VerticalAlignment getVerticalAlignment();

		INumberFormat getNumberFormat();

		boolean isWordWrap();
	}
}
