// Stand-in for the Sytalin host: the renderer of each kind of canvas object.
package com.subx.canvas.render.iapi;

import com.subx.canvas.core.iapi.XInternalCanvas;
import com.subx.canvas.render.api.ICanvasObjectRenderer;
import com.subx.canvas.render.api.XCanvasRenderer;
import com.sytalin.canvas.core.iapi.QInternalMatrixViewCanvasObject;
import com.sytalin.canvas.render.internal.MatrixCanvasObjectRenderer;
import com.sytalin.chartgrid.core.iapi.canvas.QInternalChartGridCanvasObject;
import com.sytalin.chartgrid.render.internal.canvas.ChartGridCanvasRenderer;

public class CanvasRendererManager
{
	private static final CanvasRendererManager cInstance = new CanvasRendererManager();

	private final XCanvasRenderer canvasRenderer = new XCanvasRenderer();
	private final MatrixCanvasObjectRenderer matrixRenderer = new MatrixCanvasObjectRenderer();
	private final ChartGridCanvasRenderer chartGridRenderer = new ChartGridCanvasRenderer();

	public static CanvasRendererManager getInstance()
	{
		return cInstance;
	}

	public ICanvasObjectRenderer getRenderer(Object object)
	{
		if (object instanceof XInternalCanvas)
			return canvasRenderer;
		if (object instanceof QInternalMatrixViewCanvasObject)
			return matrixRenderer;
		if (object instanceof QInternalChartGridCanvasObject)
			return chartGridRenderer;
		throw new IllegalArgumentException("No renderer for " + object);
	}
}
