// Stand-in for the Sytalin host: the default fonts.
package com.subx.general.core.api.preferences;

import java.awt.Font;

public class FontDefaults
{
	private static final Font cDefaultTextFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

	public static Font getDefaultTextFont()
	{
		return cDefaultTextFont;
	}
}
