// Stand-in for the Sytalin host: what a chart's renderers read of its series: their names and colours.
package com.sytalin.chart.render.api;

import com.sytalin.chart.core.api.QChartDefinition;
import com.sytalin.engine.api.QItem;

import java.awt.Color;
import java.util.List;

public class QChartContext
{
	public interface Factory
	{
		QChartContext create(QChartDefinition definition, List<? extends QItem> seriesMap, List<? extends QItem> pointMap);
	}

	public static final Factory cFactory = (definition, seriesMap, pointMap) -> new QChartContext(seriesMap);

	private static final Color[] cPalette = { new Color(0x4E79A7), new Color(0xF28E2B), new Color(0xE15759), new Color(0x76B7B2),
			new Color(0x59A14F), new Color(0xEDC948) };

	private final List<? extends QItem> seriesMap;

	private QChartContext(List<? extends QItem> seriesMap)
	{
		this.seriesMap = seriesMap;
	}

	public String getSeriesName(int series)
	{
		return seriesMap.get(series).getName();
	}

	public Color getSeriesColor(int series)
	{
		return cPalette[series % cPalette.length];
	}
}
