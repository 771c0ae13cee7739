// Stand-in for the Sytalin host: draws text as text where the thread asks for it, else as glyph outlines.
package com.subx.canvas.render.iapi;

import java.awt.Graphics2D;

public class ShapeRenderer
{
	private static final ThreadLocal<Boolean> cRenderText = ThreadLocal.withInitial(() -> Boolean.FALSE);

	public static void setRenderTextInThisThread(boolean renderText)
	{
		cRenderText.set(renderText);
	}

	public static void drawString(Graphics2D graphics, String text, float x, float y)
	{
		if (cRenderText.get())
			graphics.drawString(text, x, y);
		else
			graphics.fill(graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), text).getOutline(x, y));
	}
}
