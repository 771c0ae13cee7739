// Stand-in for the Sytalin host: colour helpers.
package com.subx.general.core.iapi.util;

import java.awt.Color;

public class ColorUtilities
{
	public static boolean colorIsDarker(Color color, Color other)
	{
		return luminance(color) < luminance(other);
	}

	private static double luminance(Color color)
	{
		return 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue();
	}
}
