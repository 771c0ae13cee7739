// Stand-in for the Sytalin host: a chart grid on a canvas.
package com.sytalin.chartgrid.core.iapi.canvas;

import com.sytalin.canvas.core.iapi.QInternalMatrixCanvasObject;
import com.sytalin.chartgrid.core.iapi.QInternalChartGrid;

public interface QInternalChartGridCanvasObject
	extends QInternalMatrixCanvasObject
{
	QInternalChartGrid getChartGrid();
}
