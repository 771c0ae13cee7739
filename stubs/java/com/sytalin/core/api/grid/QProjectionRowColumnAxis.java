// Stand-in for the Sytalin host: the row or the column axis of a projection.
package com.sytalin.core.api.grid;

public interface QProjectionRowColumnAxis
{
}
