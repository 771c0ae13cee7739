// Stand-in for the Sytalin host: a matrix, cells under row and column categories.
package com.sytalin.engine.api;

import com.sytalin.core.api.grid.RowColumn;
import com.sytalin.engine.api.constraint.QInputCellConstraintList;

public interface QMatrix
{
	String getName();

	QModel getModel();

	/** The constraints on the cell's input, or null for none. */
	QInputCellConstraintList getCellValueConstraint(RowColumn location);
}
