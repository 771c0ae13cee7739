// Stand-in for the Sytalin host: a chart grid view.
package com.sytalin.chartgrid.core.api;

import com.sytalin.core.api.view.QDocumentView;

public interface QChartGridView
	extends QDocumentView
{
}
