// Stand-in for the Sytalin host: a node of a projection axis, an item under the items of the categories before it.
package com.sytalin.core.api.grid;

import com.sytalin.engine.api.QItem;
import com.sytalin.engine.api.QNode;

import java.util.List;

public interface QAxisNode<N extends QNode>
{
	N getNode();

	QAxisNode<? extends QNode> getParent();

	List<? extends QAxisNode<?>> getChildren();

	default QAxisNode<?> getChild(int index)
	{
		return getChildren().get(index);
	}

	default int getChildCount()
	{
		return getChildren().size();
	}

	/** The offset of the first leaf under the node. */
	int getFirstAxisOffset();

	int getLastAxisOffset();

	QAxisNode<QItem> asItemNode();
}
