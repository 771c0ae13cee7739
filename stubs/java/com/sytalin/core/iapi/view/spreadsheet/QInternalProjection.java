// Stand-in for the Sytalin host: a projection, the matrix as a table of headers and cells.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QCategorySlicer;
import com.sytalin.engine.api.QEnvironment;
import com.sytalin.engine.api.QMatrix;

import java.awt.Rectangle;
import java.util.List;

public interface QInternalProjection
{
	QInternalProjection clone();

	QEnvironment getEnvironment();

	void activate();

	void deactivate();

	void setHideCollapsed(boolean hideCollapsed);

	void setScale(double scale);

	QInternalRowAxis getRowAxis();

	QInternalColumnAxis getColumnAxis();

	boolean isRowHeaderVisible();

	boolean isColumnHeaderVisible();

	boolean isDrawDefaultLines();

	QMatrix getMatrix();

	QCategorySlicer getCategorySlicer();

	/** The names of the category's descriptors that the projection shows. */
	List<String> getVisibleItemDescriptors(QCategory category);

	/** The cell's bounds in pixels after the headers. */
	Rectangle getCellBounds(int row, int column);
}
