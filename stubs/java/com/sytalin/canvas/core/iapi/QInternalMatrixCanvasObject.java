// Stand-in for the Sytalin host: a canvas object that shows a matrix, with its bounds in pixels.
package com.sytalin.canvas.core.iapi;

import java.awt.Rectangle;

public interface QInternalMatrixCanvasObject
{
	Rectangle getBounds();

	void setBounds(Rectangle bounds);
}
