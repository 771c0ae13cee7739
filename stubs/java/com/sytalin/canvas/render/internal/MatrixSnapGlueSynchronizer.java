// Stand-in for the Sytalin host: moves each chart grid glued below a table to just below it, each sized to its content.
package com.sytalin.canvas.render.internal;

import com.sytalin.canvas.core.iapi.QInternalCanvas;
import com.sytalin.canvas.core.iapi.QInternalMatrixCanvasObject;
import com.sytalin.canvas.core.internal.SytalinCanvas;
import com.sytalin.chartgrid.render.internal.canvas.ChartGridCanvasRenderer;
import com.subx.canvas.render.iapi.CanvasRendererManager;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class MatrixSnapGlueSynchronizer
{
	/** Returns the glued objects it placed. */
	public static List<QInternalMatrixCanvasObject> synchronizeBounds(QInternalCanvas canvas)
	{
		List<QInternalMatrixCanvasObject> placed = new ArrayList<>();
		for (QInternalMatrixCanvasObject object : canvas.getMatrixViewObjects())
		{
			if (object instanceof SytalinCanvas.ChartGridObject && ((SytalinCanvas.ChartGridObject) object).getGluedBelow() != null)
			{
				SytalinCanvas.ChartGridObject chart = (SytalinCanvas.ChartGridObject) object;
				QInternalMatrixCanvasObject anchor = chart.getGluedBelow();
				((MatrixCanvasObjectRenderer) CanvasRendererManager.getInstance().getRenderer(anchor)).synchronizeObjectBounds(anchor);
				((ChartGridCanvasRenderer) CanvasRendererManager.getInstance().getRenderer(chart)).synchronizeObjectBounds(chart);
				Rectangle bounds = chart.getBounds();
				bounds.setLocation(anchor.getBounds().x, (int) anchor.getBounds().getMaxY() + SytalinCanvas.cMargin);
				chart.setBounds(bounds);
				placed.add(chart);
			}
		}
		return placed;
	}
}
