// Stand-in for the Sytalin host: a matrix shown as a table on a canvas.
package com.sytalin.canvas.core.iapi;

import com.sytalin.core.iapi.view.spreadsheet.QInternalFullProjection;

public interface QInternalMatrixViewCanvasObject
	extends QInternalMatrixCanvasObject
{
	QInternalFullProjection getProjection();
}
