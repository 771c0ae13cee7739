// Stand-in for the Sytalin host: draws a chart grid on a canvas, a chart per cell of its projection.
package com.sytalin.chartgrid.render.internal.canvas;

import com.sytalin.canvas.render.internal.MatrixCanvasObjectRenderer;
import com.sytalin.chartgrid.core.iapi.QInternalChartGrid;
import com.sytalin.chartgrid.core.iapi.canvas.QInternalChartGridCanvasObject;
import com.sytalin.chartgrid.render.internal.ChartRenderUtilities;
import com.sytalin.core.iapi.view.spreadsheet.QInternalProjection;
import com.subx.canvas.render.api.ICanvasObjectRenderer;
import com.subx.general.core.api.property.XAnonymousPropertyStore;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ChartGridCanvasRenderer
	implements ICanvasObjectRenderer
{
	/** Sizes the object to its charts. */
	public void synchronizeObjectBounds(QInternalChartGridCanvasObject object)
	{
		QInternalProjection projection = object.getChartGrid().getProjection();
		Rectangle bounds = object.getBounds();
		bounds.setSize(MatrixCanvasObjectRenderer.bodySize(projection.getColumnAxis()), MatrixCanvasObjectRenderer.bodySize(projection.getRowAxis()));
		object.setBounds(bounds);
	}

	@Override
	public void render(Graphics2D graphics, Object object, XAnonymousPropertyStore properties)
	{
		QInternalChartGrid grid = ((QInternalChartGridCanvasObject) object).getChartGrid();
		Rectangle bounds = ((QInternalChartGridCanvasObject) object).getBounds();
		QInternalProjection projection = grid.getProjection();
		for (int row = 0; row < projection.getRowAxis().getLeafItemCount(); row++)
		{
			for (int column = 0; column < projection.getColumnAxis().getLeafItemCount(); column++)
			{
				Rectangle cell = projection.getCellBounds(row, column);
				graphics.drawImage(ChartRenderUtilities.createImage(grid, row, column, cell.width, cell.height), bounds.x + cell.x, bounds.y + cell.y, null);
			}
		}
	}
}
