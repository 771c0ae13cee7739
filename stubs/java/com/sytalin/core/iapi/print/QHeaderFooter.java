// Stand-in for the Sytalin host: a page header or footer that paints itself.
package com.sytalin.core.iapi.print;

import com.sytalin.engine.api.QMatrix;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface QHeaderFooter
{
	/** What a header or footer reads of the document it is printed on. */
	interface Pageable
	{
		QMatrix getMatrix();

		int getNumberOfPages();
	}

	void paint(Graphics2D graphics, Rectangle2D bounds, int pageIndex, Pageable pageable);
}
