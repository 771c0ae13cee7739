// Stand-in for the Sytalin host: the page format of a table.
package com.sytalin.core.iapi.print;

public interface QMatrixGridPageFormat
	extends QPageFormat
{
	boolean isRepeatRowHeaders();

	boolean isRepeatColumnHeaders();
}
