// Stand-in for the Sytalin host: the canvas of a presentation.
package com.sytalin.canvas.core.iapi;

import com.subx.canvas.core.iapi.XInternalCanvas;
import com.sytalin.engine.api.QCategorySlicer;
import com.sytalin.engine.api.QEnvironment;

import java.util.List;

public interface QInternalCanvas
{
	XInternalCanvas getXCanvas();

	/** The canvas objects that show a matrix: tables and chart grids. */
	List<? extends QInternalMatrixCanvasObject> getMatrixViewObjects();

	QCategorySlicer getSlicer();

	QEnvironment getEnvironment();
}
