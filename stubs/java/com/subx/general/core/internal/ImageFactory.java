// Stand-in for the Sytalin host: image helpers.
package com.subx.general.core.internal;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImageFactory
{
	public static boolean hasAlpha(Image image)
	{
		return !(image instanceof BufferedImage) || ((BufferedImage) image).getColorModel().hasAlpha();
	}
}
