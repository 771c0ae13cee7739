// Stand-in for the Sytalin host: a cell of a matrix.
package com.sytalin.engine.api;

import com.sytalin.core.api.grid.RowColumn;

public interface QCell
{
	QValue getValue();

	RowColumn getLocation();
}
