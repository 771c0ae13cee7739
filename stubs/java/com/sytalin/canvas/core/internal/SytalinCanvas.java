// Stand-in for the Sytalin host: a presentation's canvas, a table of the matrix and its chart grid glued below it.
package com.sytalin.canvas.core.internal;

import com.sytalin.canvas.core.iapi.QInternalCanvas;
import com.sytalin.canvas.core.iapi.QInternalMatrixCanvasObject;
import com.sytalin.canvas.core.iapi.QInternalMatrixViewCanvasObject;
import com.sytalin.chartgrid.core.iapi.QInternalChartGrid;
import com.sytalin.chartgrid.core.iapi.canvas.QInternalChartGridCanvasObject;
import com.sytalin.core.iapi.view.spreadsheet.QInternalFullProjection;
import com.sytalin.engine.api.QCategorySlicer;
import com.sytalin.engine.api.QEnvironment;
import com.sytalin.engine.api.QMatrix;
import com.subx.canvas.core.iapi.XInternalCanvas;
import com.subx.general.core.api.geom.SubxRectangle;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class SytalinCanvas
	implements QInternalCanvas, XInternalCanvas
{
	public static final int cMargin = 20;

	private static class CanvasObject
	{
		private Rectangle bounds = new Rectangle(cMargin, cMargin, 0, 0);

		public Rectangle getBounds()
		{
			return new Rectangle(bounds);
		}

		public void setBounds(Rectangle bounds)
		{
			this.bounds = new Rectangle(bounds);
		}
	}

	public static class MatrixViewObject
		extends CanvasObject
		implements QInternalMatrixViewCanvasObject
	{
		private final QInternalFullProjection projection;

		public MatrixViewObject(QInternalFullProjection projection)
		{
			this.projection = projection;
		}

		@Override
		public QInternalFullProjection getProjection()
		{
			return projection;
		}
	}

	public static class ChartGridObject
		extends CanvasObject
		implements QInternalChartGridCanvasObject
	{
		private final QInternalChartGrid chartGrid;
		private final QInternalMatrixCanvasObject gluedBelow;

		public ChartGridObject(QInternalChartGrid chartGrid, QInternalMatrixCanvasObject gluedBelow)
		{
			this.chartGrid = chartGrid;
			this.gluedBelow = gluedBelow;
		}

		@Override
		public QInternalChartGrid getChartGrid()
		{
			return chartGrid;
		}

		/** The object this one is glued below, or null. */
		public QInternalMatrixCanvasObject getGluedBelow()
		{
			return gluedBelow;
		}
	}

	private final QMatrix matrix;
	private final MatrixViewObject table;
	private final List<QInternalMatrixCanvasObject> objects = new ArrayList<>();

	public SytalinCanvas(QMatrix matrix, QInternalFullProjection projection, QInternalChartGrid chartGrid)
	{
		this.matrix = matrix;
		table = new MatrixViewObject(projection);
		objects.add(table);
		objects.add(new ChartGridObject(chartGrid, table));
	}

	public QMatrix getMatrix()
	{
		return matrix;
	}

	@Override
	public XInternalCanvas getXCanvas()
	{
		return this;
	}

	@Override
	public List<QInternalMatrixCanvasObject> getMatrixViewObjects()
	{
		return objects;
	}

	@Override
	public List<QInternalMatrixCanvasObject> getChildren()
	{
		return objects;
	}

	@Override
	public QCategorySlicer getSlicer()
	{
		return table.getProjection().getCategorySlicer();
	}

	@Override
	public QEnvironment getEnvironment()
	{
		return table.getProjection().getEnvironment();
	}

	/** From the canvas' top left corner to beyond its objects by the margin. */
	@Override
	public SubxRectangle getCanvasBounds()
	{
		Rectangle union = new Rectangle();
		for (QInternalMatrixCanvasObject object : objects)
			union.add(object.getBounds());
		return new SubxRectangle(0, 0, union.getMaxX() + cMargin, union.getMaxY() + cMargin);
	}

	@Override
	public List<Rectangle> getPages(Dimension bodySize, float pixelsToPointsFactor)
	{
		int pageWidth = (int) (bodySize.width / pixelsToPointsFactor);
		int pageHeight = (int) (bodySize.height / pixelsToPointsFactor);
		SubxRectangle bounds = getCanvasBounds();
		List<Rectangle> pages = new ArrayList<>();
		for (int y = 0; y < bounds.getHeight(); y += pageHeight)
		{
			for (int x = 0; x < bounds.getWidth(); x += pageWidth)
				pages.add(new Rectangle(x, y, pageWidth, pageHeight));
		}
		return pages;
	}
}
