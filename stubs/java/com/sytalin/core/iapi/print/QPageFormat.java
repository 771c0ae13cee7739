// Stand-in for the Sytalin host: a page format, sizes in points.
package com.sytalin.core.iapi.print;

import java.awt.geom.Rectangle2D;

public interface QPageFormat
{
	double getWidth();

	double getHeight();

	double getImageableWidth();

	double getImageableHeight();

	double getLeftMargin();

	double getRightMargin();

	double getTopMargin();

	double getBottomMargin();

	double getBodyX();

	double getBodyWidth();

	double getBodyHeight();

	boolean isCenterHorizontally();

	boolean isCenterVertically();

	boolean isShowHeader();

	QHeaderFooter getHeader();

	/** The header's place in the top margin, from the page's top left corner. */
	Rectangle2D getHeaderBounds();

	boolean isShowFooter();

	QHeaderFooter getFooter();

	Rectangle2D getFooterBounds();
}
