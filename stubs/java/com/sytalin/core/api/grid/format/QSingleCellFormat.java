// Stand-in for the Sytalin host: the format of a cell.
package com.sytalin.core.api.grid.format;

import com.sytalin.core.api.QFormat;

public interface QSingleCellFormat
	extends QFormat.Single
{
}
