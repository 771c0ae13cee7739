// Stand-in for the Sytalin host: a matrix view, the matrix as a spreadsheet.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.iapi.print.QSpreadsheetPageFormat;
import com.sytalin.core.iapi.view.QInternalProjectedView;

public interface QInternalMatrixView
	extends QInternalProjectedView
{
	QInternalFullProjection getProjection();

	QSpreadsheetPageFormat getSpreadsheetPageFormat();
}
