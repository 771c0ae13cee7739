// Stand-in for the Sytalin host: the row axis of a projection.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QItem;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.engine.api.QNode;

import java.util.function.Supplier;

public interface QInternalRowAxis
	extends QInternalProjectionRowColumnAxis
{
	enum Mode
	{
		Normal, Sort, Outline
	}

	Mode getMode();

	/** The width of the row headers. */
	int totalWidth();

	/** The width of the header columns from the node's category to the last category, or to its own where last is null. */
	int totalSecondarySize(QNode node, QCategory last);

	int getFirstOffset(QAxisNode<?> node);

	/** The height of the node's rows, of all rows where it is null. */
	int getPrimarySizeFor(QAxisNode<?> node);

	<T> T readInOnePass(Supplier<T> reader);

	void visitNodes(ProjectionAxisVisitor visitor);

	void visitDescriptors(ProjectionAxisVisitor visitor, QAxisNode<QItem> node, boolean includeCollapsed, int x, int y, int w, int h,
			QSpreadsheetLineStyle lineStyle);

	QCategory leafCategory();

	/** The header column of the node. */
	int getLevel(QNode node, boolean expanded);

	int getMaxItemLevel(QCategory category);

	/** The height of a parent's heading row in outline mode, without its line. */
	int outlineHeight(QAxisNode<?> node, QNodeFormatMutable format);

	int getOutlineIndent(QCategory category, int level);

	int getOutlineOutdent(QAxisNode<?> node);
}
