// Stand-in for the Sytalin host: a chart grid on a matrix, a chart per cell of its own projection.
package com.sytalin.chartgrid.core.iapi;

import com.sytalin.chart.core.api.QChartDefinition;
import com.sytalin.core.iapi.view.spreadsheet.QInternalPartialProjection;
import com.sytalin.engine.api.QItem;

import java.util.List;

/** Series are the items of the last row category, points those of the last column category; the other categories form the grid's projection. */
public interface QInternalChartGrid
{
	QInternalPartialProjection getProjection();

	QChartDefinition getChartDefinition();

	List<? extends QItem> getSeriesMap();

	List<? extends QItem> getPointMap();
}
