// Stand-in for the Sytalin host: a matrix, its cells numbered by the leaves of its row and column categories.
package com.sytalin.engine.internal;

import com.sytalin.core.api.grid.RowColumn;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.engine.api.QModel;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.api.constraint.QInputCellConstraintList;

import java.util.List;

public class Matrix
	implements QMatrix
{
	public record Cell(QValue getValue, RowColumn getLocation) implements QCell
	{
	}

	private final String name;
	private final QModel model;
	private final List<Category> rowCategories;
	private final List<Category> columnCategories;
	private final QValue[][] values;
	private final QInputCellConstraintList[] columnConstraints;

	public Matrix(String name, QModel model, List<Category> rowCategories, List<Category> columnCategories, QValue[][] values,
			QInputCellConstraintList[] columnConstraints)
	{
		this.name = name;
		this.model = model;
		this.rowCategories = rowCategories;
		this.columnCategories = columnCategories;
		this.values = values;
		this.columnConstraints = columnConstraints;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public QModel getModel()
	{
		return model;
	}

	public List<Category> getRowCategories()
	{
		return rowCategories;
	}

	public List<Category> getColumnCategories()
	{
		return columnCategories;
	}

	public QCell getCell(int row, int column)
	{
		return new Cell(values[row][column], new RowColumn(row, column));
	}

	@Override
	public QInputCellConstraintList getCellValueConstraint(RowColumn location)
	{
		return columnConstraints[location.column()];
	}
}
