// Stand-in for the Sytalin host: font helpers.
package com.subx.general.core.iapi.util;

import com.sytalin.core.api.QFormat;

import java.awt.Font;

public class FontUtilities
{
	public static Font getFont(QFormat.Single format)
	{
		return format.getFont();
	}
}
