// Stand-in for the Sytalin host: a grid line.
package com.sytalin.core.internal.view.spreadsheet;

import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;

import java.awt.Color;

public record SpreadsheetLineStyle(Color getColor, int getLineThickness, LinePattern getLinePattern, boolean isDoubled, int getDoubleSpacing)
	implements QSpreadsheetLineStyle
{
}
