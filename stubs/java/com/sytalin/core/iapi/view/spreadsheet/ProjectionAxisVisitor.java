// Stand-in for the Sytalin host: visits the nodes of a row axis depth first, parents before their children.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.format.QItemDescriptorFormat;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.engine.api.QItem;
import com.sytalin.engine.api.QNode;

public interface ProjectionAxisVisitor
{
	void visitBeforeChildren(QAxisNode<? extends QNode> node, boolean withinCollapsed, QNodeFormatMutable format, int secondaryLocation, int secondarySize,
			QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle);

	/** Visits a leaf; in outline mode x is its indent. */
	void visit(QAxisNode<? extends QNode> node, boolean withinCollapsed, int x, int y, int w, int h, QNodeFormatMutable format, QSpreadsheetLineStyle lineStyle,
			QSpreadsheetLineStyle secondaryLineStyle, boolean lastVisibleChild);

	void visitItemDescriptor(QItemDescriptor descriptor, QAxisNode<? extends QItem> node, boolean collapsed, int x, int y, int w, int h,
			QItemDescriptorFormat format, QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle, int descriptorDepth);
}
