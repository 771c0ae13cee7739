// Stand-in for the Sytalin host: the host's pictures; its art is not here, the checkbox pictures are blank placeholders.
package com.sytalin.render.internal.general;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class Images
{
	private static final Images cInstance = new Images();

	public static Images instance()
	{
		return cInstance;
	}

	public Image getImage(String name)
	{
		try (InputStream input = Images.class.getResourceAsStream(name))
		{
			return ImageIO.read(input);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
