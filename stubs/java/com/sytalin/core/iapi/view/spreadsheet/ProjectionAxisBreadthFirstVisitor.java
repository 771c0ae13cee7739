// Stand-in for the Sytalin host: visits the nodes of an axis level by level, with their place and size in pixels.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.format.QItemDescriptorFormat;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.engine.api.QItem;
import com.sytalin.engine.api.QNode;

public interface ProjectionAxisBreadthFirstVisitor
{
	/** The line style is the line after the node along the axis, the secondary one the line after it across. */
	void visit(QAxisNode<? extends QNode> node, boolean withinCollapsedRun, int x, int y, int w, int h, QNodeFormatMutable format,
			QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle);

	void visitItemDescriptor(QItemDescriptor descriptor, QAxisNode<? extends QItem> parent, boolean withinCollapsedRun, int x, int y, int w, int h,
			QItemDescriptorFormat format, QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle, int descriptorDepth);
}
