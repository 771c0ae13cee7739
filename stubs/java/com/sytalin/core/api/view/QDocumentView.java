// Stand-in for the Sytalin host: a view of a model document.
package com.sytalin.core.api.view;

import com.sytalin.core.iapi.print.QPageFormat;

public interface QDocumentView
{
	QPageFormat getPageFormat();
}
