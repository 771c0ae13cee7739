// Stand-in for the Sytalin host: a projection of some of a matrix's categories.
package com.sytalin.core.iapi.view.spreadsheet;

public interface QInternalPartialProjection
	extends QInternalProjection
{
}
