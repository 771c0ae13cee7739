// Stand-in for the Sytalin host: a projection of all cells of a matrix.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.engine.api.QCell;

public interface QInternalFullProjection
	extends QInternalProjection, QFullProjection
{
	QCell getCellAt(int row, int column);
}
