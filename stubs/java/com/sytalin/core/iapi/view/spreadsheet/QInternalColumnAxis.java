// Stand-in for the Sytalin host: the column axis of a projection.
package com.sytalin.core.iapi.view.spreadsheet;

public interface QInternalColumnAxis
	extends QInternalProjectionRowColumnAxis
{
	/** The height of the column headers. */
	int totalHeight();
}
