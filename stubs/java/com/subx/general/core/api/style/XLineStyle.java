// Stand-in for the Sytalin host: a line's colour, thickness in pixels and pattern.
package com.subx.general.core.api.style;

import java.awt.Color;

public interface XLineStyle
{
	enum LinePattern
	{
		cSolid, cDotted;

		public float[] getDash(float width)
		{
			return this == cSolid ? new float[0] : new float[] { width, width };
		}
	}

	Color getColor();

	int getLineThickness();

	LinePattern getLinePattern();
}
