// Stand-in for the Sytalin host: an axis of a projection; its leaves are numbered by offsets, sizes and locations in pixels after the headers.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QProjectionRowColumnAxis;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QItem;

import java.util.List;
import java.util.function.IntPredicate;

public interface QInternalProjectionRowColumnAxis
	extends QProjectionRowColumnAxis
{
	List<? extends QCategory> getCategories();

	/** The header columns (rows) the axis takes. */
	int getDepth();

	int getLeafItemCount();

	int nonCollapsedItemCount();

	/** The leaves under the node (all where it is null) that hidden, where set, does not take. */
	int nonCollapsedItemCount(QAxisNode<?> node, IntPredicate hidden);

	boolean isOffsetCollapsed(int offset);

	boolean areAllChildrenCollapsed(QAxisNode<?> node);

	int itemSizeAt(int offset);

	int itemLocationAt(int offset);

	int getItemEndLocation(int offset);

	QSpreadsheetLineStyle itemLineStyleAt(int offset);

	QInternalAxisNode<QItem> getAxisNodeAtOffset(int offset);

	void visitNodesBreadthFirst(ProjectionAxisBreadthFirstVisitor visitor);

	boolean isOutlineMode();
}
