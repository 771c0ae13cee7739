// Stand-in for the Sytalin host: where a page ends, in pixels after the headers.
package com.sytalin.core.iapi.print;

public record PageOffset(int getPixels)
{
}
