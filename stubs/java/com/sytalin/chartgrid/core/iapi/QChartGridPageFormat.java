// Stand-in for the Sytalin host: the page format of a chart grid, with where its legend goes.
package com.sytalin.chartgrid.core.iapi;

import com.sytalin.core.iapi.print.QMatrixGridPageFormat;

public interface QChartGridPageFormat
	extends QMatrixGridPageFormat
{
	enum LegendOption
	{
		None, OnEveryPage, OnOnePage
	}

	LegendOption getLegendOption();
}
