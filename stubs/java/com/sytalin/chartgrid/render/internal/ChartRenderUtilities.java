// Stand-in for the Sytalin host: draws the chart of a chart grid's cell, a bar chart with a colour per series.
package com.sytalin.chartgrid.render.internal;

import com.sytalin.chart.render.api.QChartContext;
import com.sytalin.chartgrid.core.iapi.QInternalChartGrid;
import com.sytalin.chartgrid.core.internal.ChartGrid;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ChartRenderUtilities
{
	private static final int cMargin = 10;

	public static BufferedImage createImage(QInternalChartGrid grid, int row, int column, int width, int height)
	{
		ChartGrid chartGrid = (ChartGrid) grid;
		QChartContext context = QChartContext.cFactory.create(grid.getChartDefinition(), grid.getSeriesMap(), grid.getPointMap());
		int seriesCount = grid.getSeriesMap().size();
		int pointCount = grid.getPointMap().size();
		double max = 0;
		double min = 0;
		for (int series = 0; series < seriesCount; series++)
		{
			for (int point = 0; point < pointCount; point++)
			{
				double value = chartGrid.getValue(row, column, series, point);
				max = Math.max(max, value);
				min = Math.min(min, value);
			}
		}
		double range = max > min ? max - min : 1;
		double plotHeight = height - 2 * cMargin;
		double zero = cMargin + max / range * plotHeight;
		double slot = (width - 2.0 * cMargin) / (pointCount * (seriesCount + 1));

		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.white);
		graphics.fillRect(0, 0, width, height);
		for (int point = 0; point < pointCount; point++)
		{
			for (int series = 0; series < seriesCount; series++)
			{
				double bar = chartGrid.getValue(row, column, series, point) / range * plotHeight;
				graphics.setColor(context.getSeriesColor(series));
				graphics.fillRect((int) (cMargin + (point * (seriesCount + 1) + series + 0.5) * slot), (int) Math.round(Math.min(zero, zero - bar)),
						(int) Math.ceil(slot), (int) Math.round(Math.abs(bar)));
			}
		}
		graphics.setColor(Color.gray);
		graphics.drawLine(cMargin, (int) Math.round(zero), width - cMargin, (int) Math.round(zero));
		graphics.dispose();
		return image;
	}
}
