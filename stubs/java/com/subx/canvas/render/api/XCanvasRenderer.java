// Stand-in for the Sytalin host: draws a canvas, its white background and its children.
package com.subx.canvas.render.api;

import com.subx.canvas.core.iapi.XInternalCanvas;
import com.subx.canvas.render.iapi.CanvasRendererManager;
import com.subx.general.core.api.geom.SubxRectangle;
import com.subx.general.core.api.property.XAnonymousPropertyStore;

import java.awt.Color;
import java.awt.Graphics2D;

public class XCanvasRenderer
	implements XCanvasParentRenderer
{
	public void renderCanvasBackground(Graphics2D graphics, XInternalCanvas canvas, SubxRectangle bounds, boolean selected)
	{
		graphics.setColor(Color.white);
		graphics.fill(bounds);
	}

	@Override
	public void render(Graphics2D graphics, Object canvas, XAnonymousPropertyStore properties)
	{
		if (Boolean.TRUE.equals(properties.get(RENDER_CHILDREN)))
		{
			for (Object child : ((XInternalCanvas) canvas).getChildren())
				CanvasRendererManager.getInstance().getRenderer(child).render(graphics, child, properties);
		}
	}
}
