// Stand-in for the Sytalin host: a grid line, single or doubled.
package com.sytalin.core.api.grid.format;

import com.subx.general.core.api.style.XLineStyle;

public interface QSpreadsheetLineStyle
	extends XLineStyle
{
	boolean isDoubled();

	int getDoubleSpacing();

	default int thickness()
	{
		return getLineThickness();
	}

	/** The pixels the line takes: a doubled line twice, with its spacing. */
	default int totalThickness()
	{
		return isDoubled() ? 2 * thickness() + getDoubleSpacing() : thickness();
	}
}
