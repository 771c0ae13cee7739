// Stand-in for the Sytalin host: a renderer of an object that holds others.
package com.subx.canvas.render.api;

public interface XCanvasParentRenderer
	extends ICanvasObjectRenderer
{
	/** A property: Boolean.TRUE where the children are drawn too. */
	String RENDER_CHILDREN = "renderChildren";
}
