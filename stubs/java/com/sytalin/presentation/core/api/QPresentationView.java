// Stand-in for the Sytalin host: a presentation view, a canvas of tables and charts.
package com.sytalin.presentation.core.api;

import com.sytalin.canvas.core.iapi.QInternalCanvas;
import com.sytalin.core.api.view.QDocumentView;

public interface QPresentationView
	extends QDocumentView
{
	QInternalCanvas getSytalinCanvas();
}
