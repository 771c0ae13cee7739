// Stand-in for the Sytalin host: a chart grid view.
package com.sytalin.chartgrid.core.iapi;

import com.sytalin.chartgrid.core.api.QChartGridView;
import com.sytalin.core.iapi.view.QInternalProjectedView;

public interface QInternalChartGridView
	extends QChartGridView, QInternalProjectedView
{
	QInternalChartGrid getChartGrid();

	QChartGridPageFormat getChartGridPageFormat();
}
