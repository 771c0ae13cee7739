// Stand-in for the Sytalin host: the definition of a chart.
package com.sytalin.chart.core.api;

public interface QChartDefinition
{
	IHasLegendLayout getChartLegend();
}
