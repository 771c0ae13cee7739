// Stand-in for the Sytalin host: a category of a matrix, a flat list of items here.
package com.sytalin.engine.api;

public interface QCategory
{
	/** The levels of the category's item tree. */
	int getDepth();
}
