// Stand-in for the Sytalin host: paint helpers.
package com.subx.general.core.api.paint;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

public class PaintUtilities
{
	/** The plain colour closest to a paint; white, the paper's, where there is none. */
	public static Color getBestMatchingColor(Paint paint)
	{
		if (paint instanceof Color)
			return (Color) paint;
		if (paint instanceof GradientPaint)
			return ((GradientPaint) paint).getColor1();
		return Color.white;
	}
}
