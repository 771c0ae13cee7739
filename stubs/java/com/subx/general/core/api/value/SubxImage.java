// Stand-in for the Sytalin host: a picture of a cell.
package com.subx.general.core.api.value;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

public class SubxImage
{
	private final BufferedImage image;

	public SubxImage(BufferedImage image)
	{
		this.image = image;
	}

	public Image getImage(ImageObserver observer)
	{
		return image;
	}

	/** The given width and height where both are set, else the picture's size scaled into the bounds, keeping its aspect. */
	public Dimension getPreferredImageSize(int width, int height, Rectangle bounds)
	{
		if (width > 0 && height > 0)
			return new Dimension(width, height);
		double scale = Math.min(bounds.getWidth() / image.getWidth(), bounds.getHeight() / image.getHeight());
		return new Dimension((int) Math.round(image.getWidth() * scale), (int) Math.round(image.getHeight() * scale));
	}
}
