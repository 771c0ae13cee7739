// Stand-in for the Sytalin host: a format of a font and colours.
package com.sytalin.core.api.grid.format;

import com.sytalin.core.api.QFormat;
import com.sytalin.core.internal.grid.format.SingleFormat;
import com.subx.general.core.api.paint.SubxColor;
import com.subx.general.core.api.value.Alignment;

import java.awt.Color;
import java.awt.Font;

public interface QBasicFormat
{
	interface Immutable
		extends QFormat.Single
	{
	}

	interface Factory
	{
		Immutable create(Font font, Color textColor, SubxColor background);
	}

	Factory cFactory = (font, textColor, background) -> new SingleFormat(font, textColor, background, Alignment.HorizontalAlignment.Automatic,
			Alignment.VerticalAlignment.Middle, null, false);
}
