// Stand-in for the Sytalin host: a projection of a matrix over its row and column axes, without collapsed items, listeners or zoom.
package com.sytalin.core.internal.view.spreadsheet;

import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.core.iapi.view.spreadsheet.QInternalFullProjection;
import com.sytalin.core.iapi.view.spreadsheet.QInternalPartialProjection;
import com.sytalin.core.internal.grid.format.SingleFormat;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QCategorySlicer;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QEnvironment;
import com.sytalin.engine.internal.Environment;
import com.sytalin.engine.internal.Matrix;

import java.awt.Rectangle;
import java.util.List;

public class Projection
	implements QInternalFullProjection, QInternalPartialProjection, QCategorySlicer, Cloneable
{
	private final Matrix matrix;
	private final SingleFormat cellFormat;
	private ProjectionAxis rowAxis;
	private ProjectionAxis columnAxis;
	private QEnvironment environment;

	public Projection(Matrix matrix, ProjectionAxis rowAxis, ProjectionAxis columnAxis, SingleFormat cellFormat, QEnvironment parentEnvironment)
	{
		this.matrix = matrix;
		this.rowAxis = rowAxis;
		this.columnAxis = columnAxis;
		this.cellFormat = cellFormat;
		this.environment = new Environment(parentEnvironment);
	}

	@Override
	public Projection clone()
	{
		try
		{
			Projection copy = (Projection) super.clone();
			copy.rowAxis = rowAxis.clone();
			copy.columnAxis = columnAxis.clone();
			copy.environment = new Environment(null);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}

	@Override
	public QEnvironment getEnvironment()
	{
		return environment;
	}

	/** Hiding collapsed items, scaling and activating change nothing here. */
	@Override
	public void activate()
	{
	}

	@Override
	public void deactivate()
	{
	}

	@Override
	public void setHideCollapsed(boolean hideCollapsed)
	{
	}

	@Override
	public void setScale(double scale)
	{
	}

	@Override
	public ProjectionAxis getRowAxis()
	{
		return rowAxis;
	}

	@Override
	public ProjectionAxis getColumnAxis()
	{
		return columnAxis;
	}

	@Override
	public boolean isRowHeaderVisible()
	{
		return true;
	}

	@Override
	public boolean isColumnHeaderVisible()
	{
		return true;
	}

	@Override
	public boolean isDrawDefaultLines()
	{
		return true;
	}

	@Override
	public Matrix getMatrix()
	{
		return matrix;
	}

	@Override
	public QCategorySlicer getCategorySlicer()
	{
		return this;
	}

	@Override
	public List<String> getVisibleItemDescriptors(QCategory category)
	{
		return rowAxis.getVisibleItemDescriptors(category);
	}

	@Override
	public Rectangle getCellBounds(int row, int column)
	{
		return new Rectangle(columnAxis.itemLocationAt(column), rowAxis.itemLocationAt(row), columnAxis.itemSizeAt(column), rowAxis.itemSizeAt(row));
	}

	@Override
	public QCell getCellAt(int row, int column)
	{
		return matrix.getCell(row, column);
	}

	@Override
	public QSingleCellFormat getCellFormat(QCell cell)
	{
		return cellFormat;
	}
}
