// Stand-in for the Sytalin host: the host's colour.
package com.subx.general.core.api.paint;

import java.awt.Color;

public class SubxColor
	extends Color
{
	private static final long serialVersionUID = 1L;

	private SubxColor(Color color)
	{
		super(color.getRGB(), true);
	}

	public static SubxColor wrap(Color color)
	{
		return color instanceof SubxColor ? (SubxColor) color : new SubxColor(color);
	}
}
