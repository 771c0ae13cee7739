// Stand-in for the Sytalin host: the format of a header.
package com.sytalin.core.iapi.view.spreadsheet;

import com.sytalin.core.api.QFormat;

public interface QNodeFormatMutable
	extends QFormat.Single
{
}
