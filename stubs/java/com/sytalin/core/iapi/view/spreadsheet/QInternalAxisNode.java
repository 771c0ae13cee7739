// Stand-in for the Sytalin host: a node of a projection axis.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.engine.api.QNode;

public interface QInternalAxisNode<N extends QNode>
	extends QAxisNode<N>
{
	/** The next node under the same parent, or null after the last. */
	QInternalAxisNode<N> getNextItemNode(boolean includeCollapsed);
}
