// Stand-in for the Sytalin host: the HTML of a cell, a link <a href="url">text</a> or an image <img src="file" width=".." height="..">.
package com.subx.general.core.iapi.html;

import com.subx.general.core.api.value.SubxImage;
import com.subx.general.core.iapi.value.SubxSVGImage;
import com.sytalin.core.iapi.QInternalModelDocument;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class HtmlHandler
{
	private static final Pattern cTag = Pattern.compile("^\\s*<[a-zA-Z]");
	private static final Pattern cImage = Pattern.compile("<img\\b", Pattern.CASE_INSENSITIVE);

	private final String html;

	private HtmlHandler(String html)
	{
		this.html = html;
	}

	public static boolean isHTML(String text)
	{
		return text != null && cTag.matcher(text).find();
	}

	public static boolean isImage(String text)
	{
		return cImage.matcher(text).find();
	}

	public static HtmlHandler getHandler(String text)
	{
		return new HtmlHandler(text);
	}

	private String getAttribute(String name)
	{
		Matcher matcher = Pattern.compile("\\b" + name + "\\s*=\\s*[\"']?([^\"'\\s>]*)", Pattern.CASE_INSENSITIVE).matcher(html);
		return matcher.find() ? matcher.group(1) : null;
	}

	private int getSize(String name)
	{
		String value = getAttribute(name);
		return value == null || !value.matches("\\d+") ? -1 : Integer.parseInt(value);
	}

	public String getText()
	{
		return html.replaceAll("<[^>]*>", "").trim();
	}

	public String getUrl()
	{
		return getAttribute("href");
	}

	public int getWidth()
	{
		return getSize("width");
	}

	public int getHeight()
	{
		return getSize("height");
	}

	/** The image of the src attribute, a file found next to the document's input file. */
	public SubxImage getImage(QInternalModelDocument document)
	{
		File file = new File(document.getInputFile().getAbsoluteFile().getParentFile(), getAttribute("src"));
		try
		{
			if (file.getName().toLowerCase().endsWith(".svg"))
				return new SubxSVGImage(file.toURI().toURL());
			BufferedImage image = ImageIO.read(file);
			if (image == null)
				throw new IOException("Cannot read the image " + file);
			return new SubxImage(image);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
