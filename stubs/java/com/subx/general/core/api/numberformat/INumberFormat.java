// Stand-in for the Sytalin host: a number format.
package com.subx.general.core.api.numberformat;

import com.subx.general.core.api.value.XTypedValue;

import java.awt.Color;

public interface INumberFormat
{
	String format(XTypedValue value);

	/** The colour the format gives the number, or null for the cell's own. */
	Color getTextColor(double value);
}
