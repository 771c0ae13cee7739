// Stand-in for the Sytalin host: a node with its level in its category's tree.
package com.sytalin.engine.iapi;

import com.sytalin.engine.api.QNode;

public interface QInternalNode
	extends QNode
{
	int getLevel();
}
