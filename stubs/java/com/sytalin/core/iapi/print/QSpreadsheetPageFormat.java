// Stand-in for the Sytalin host: the page format of a matrix view.
package com.sytalin.core.iapi.print;

public interface QSpreadsheetPageFormat
	extends QMatrixGridPageFormat
{
}
