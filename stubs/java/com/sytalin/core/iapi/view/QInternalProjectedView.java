// Stand-in for the Sytalin host: a view that shows a projection.
package com.sytalin.core.iapi.view;

import com.sytalin.core.api.view.QDocumentView;

public interface QInternalProjectedView
	extends QDocumentView
{
}
