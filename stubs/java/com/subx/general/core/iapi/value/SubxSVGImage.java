// Stand-in for the Sytalin host: an SVG picture, drawn with jsvg.
package com.subx.general.core.iapi.value;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.attributes.ViewBox;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.subx.general.core.api.value.SubxImage;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

public class SubxSVGImage
	extends SubxImage
{
	private final SVGDocument document;

	public SubxSVGImage(URL url) throws IOException
	{
		this(load(url));
	}

	private SubxSVGImage(SVGDocument document)
	{
		super(rasterize(document));
		this.document = document;
	}

	private static SVGDocument load(URL url) throws IOException
	{
		SVGDocument document = new SVGLoader().load(url);
		if (document == null)
			throw new IOException("Cannot read the SVG image " + url);
		return document;
	}

	private static BufferedImage rasterize(SVGDocument document)
	{
		BufferedImage image = new BufferedImage(Math.max(1, (int) Math.ceil(document.size().width)), Math.max(1, (int) Math.ceil(document.size().height)),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		document.render((Component) null, graphics, null);
		graphics.dispose();
		return image;
	}

	public void drawImage(Graphics2D graphics, float width, float height)
	{
		document.render((Component) null, graphics, new ViewBox(width, height));
	}
}
