// Stand-in for the Sytalin host: the data of a chart.
package com.sytalin.chart.core.api;

public interface IChartData
{
	int getSeriesCount();
}
