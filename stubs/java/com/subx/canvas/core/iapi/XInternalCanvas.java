// Stand-in for the Sytalin host: a canvas of objects with bounds in pixels.
package com.subx.canvas.core.iapi;

import com.subx.general.core.api.geom.SubxRectangle;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

public interface XInternalCanvas
{
	List<?> getChildren();

	SubxRectangle getCanvasBounds();

	/** The canvas tiled into pages of the body size, in points, at the pixels-to-points factor. */
	List<Rectangle> getPages(Dimension bodySize, float pixelsToPointsFactor);
}
