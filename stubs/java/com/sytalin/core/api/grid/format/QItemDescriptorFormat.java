// Stand-in for the Sytalin host: the format of an item descriptor.
package com.sytalin.core.api.grid.format;

import com.sytalin.core.api.QFormat;

public interface QItemDescriptorFormat
	extends QFormat.Single
{
}
