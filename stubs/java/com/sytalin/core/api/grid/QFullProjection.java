// Stand-in for the Sytalin host: a projection of all of a matrix's cells.
package com.sytalin.core.api.grid;

import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QMatrix;

public interface QFullProjection
{
	QMatrix getMatrix();

	QSingleCellFormat getCellFormat(QCell cell);
}
