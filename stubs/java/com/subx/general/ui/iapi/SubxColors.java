// Stand-in for the Sytalin host: the colours of the user interface.
package com.subx.general.ui.iapi;

import java.awt.Color;

public class SubxColors
{
	private static final Color cMenuBarBackground = new Color(0xE8E8E8);

	public static Color getMenuBarBackground()
	{
		return cMenuBarBackground;
	}
}
