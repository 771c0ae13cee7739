// Stand-in for the Sytalin host: a chart legend's layout.
package com.sytalin.chart.core.api;

public interface IHasLegendLayout
{
	enum LegendLayout
	{
		cLegendVerticalLayout, cLegendHorizontalLayout
	}

	LegendLayout getLegendLayout();
}
