// Stand-in for the Sytalin host: a rectangle in pixels.
package com.subx.general.core.api.geom;

import java.awt.geom.Rectangle2D;

public class SubxRectangle
	extends Rectangle2D.Double
{
	private static final long serialVersionUID = 1L;

	public SubxRectangle(double x, double y, double width, double height)
	{
		super(x, y, width, height);
	}
}
