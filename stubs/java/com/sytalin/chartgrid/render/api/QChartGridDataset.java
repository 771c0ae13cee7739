// Stand-in for the Sytalin host: the data of a chart grid.
package com.sytalin.chartgrid.render.api;

import com.sytalin.chart.core.api.IChartData;
import com.sytalin.chartgrid.core.iapi.QInternalChartGrid;

public interface QChartGridDataset
	extends IChartData
{
	class Factory
	{
		public static QChartGridDataset create(QInternalChartGrid grid)
		{
			return () -> grid.getSeriesMap().size();
		}
	}
}
