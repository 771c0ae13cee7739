// Stand-in for the Sytalin host: draws one kind of canvas object.
package com.subx.canvas.render.api;

import com.subx.general.core.api.property.XAnonymousPropertyStore;

import java.awt.Graphics2D;

public interface ICanvasObjectRenderer
{
	void render(Graphics2D graphics, Object object, XAnonymousPropertyStore properties);
}
