// Stand-in for the Sytalin host: a node of a category.
package com.sytalin.engine.api;

public interface QNode
{
	String getName();

	boolean hasChildren();

	QCategory getCategory();
}
