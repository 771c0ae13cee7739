// Stand-in for the Sytalin host: the default grid lines.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.core.internal.view.spreadsheet.SpreadsheetLineStyle;
import com.subx.general.core.api.style.XLineStyle;

import java.awt.Color;

public class GridStyleConstants
{
	public static final QSpreadsheetLineStyle cInteriorLineStyle = new SpreadsheetLineStyle(Color.lightGray, 1, XLineStyle.LinePattern.cDotted, false, 0);
	public static final QSpreadsheetLineStyle cExteriorLineStyle = new SpreadsheetLineStyle(Color.gray, 1, XLineStyle.LinePattern.cSolid, false, 0);
}
