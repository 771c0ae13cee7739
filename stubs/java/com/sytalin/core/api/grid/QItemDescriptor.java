// Stand-in for the Sytalin host: a descriptor of an item, shown in a header column after the item's label.
package com.sytalin.core.api.grid;

import com.sytalin.engine.api.QItem;

public interface QItemDescriptor
{
	QAxisNode<QItem> getAxisNode();

	QItem getItem();

	String getStringValue();
}
