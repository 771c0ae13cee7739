// Stand-in for the Sytalin host: a chart grid on a matrix, a bar chart per cell of its projection.
package com.sytalin.chartgrid.core.internal;

import com.sytalin.chart.core.api.IHasLegendLayout;
import com.sytalin.chart.core.api.QChartDefinition;
import com.sytalin.chartgrid.core.iapi.QInternalChartGrid;
import com.sytalin.core.internal.view.spreadsheet.Projection;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.internal.Category;
import com.sytalin.engine.internal.Matrix;

import java.util.List;

public class ChartGrid
	implements QInternalChartGrid, QChartDefinition, IHasLegendLayout
{
	private final Projection projection;
	private final LegendLayout legendLayout;

	/** The chart grid of the projection's matrix; the projection holds all its categories but the last on each axis. */
	public ChartGrid(Projection projection, LegendLayout legendLayout)
	{
		this.projection = projection;
		this.legendLayout = legendLayout;
	}

	@Override
	public Projection getProjection()
	{
		return projection;
	}

	@Override
	public QChartDefinition getChartDefinition()
	{
		return this;
	}

	@Override
	public IHasLegendLayout getChartLegend()
	{
		return this;
	}

	@Override
	public LegendLayout getLegendLayout()
	{
		return legendLayout;
	}

	private static List<Category.Item> lastItems(List<Category> categories)
	{
		return categories.get(categories.size() - 1).getItems();
	}

	@Override
	public List<Category.Item> getSeriesMap()
	{
		return lastItems(projection.getMatrix().getRowCategories());
	}

	@Override
	public List<Category.Item> getPointMap()
	{
		return lastItems(projection.getMatrix().getColumnCategories());
	}

	/** The value of the series at the point in the chart of the grid's cell; 0 where it is no number. */
	public double getValue(int row, int column, int series, int point)
	{
		Matrix matrix = projection.getMatrix();
		QValue value = matrix.getCell(row * getSeriesMap().size() + series, column * getPointMap().size() + point).getValue();
		return value.isNumber() ? value.getNumberValue() : 0;
	}
}
