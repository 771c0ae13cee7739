// Stand-in for the Sytalin host: an item of a category.
package com.sytalin.engine.api;

public interface QItem
	extends QNode
{
}
