// Stand-in for the Sytalin host: grows rows to the height that the wrapped text of their word-wrapping cells needs.
package com.sytalin.render.iapi.grid;

import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.core.iapi.view.spreadsheet.QInternalFullProjection;
import com.sytalin.core.internal.view.spreadsheet.ProjectionAxis;
import com.sytalin.engine.api.QCell;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class WordWrapper
{
	private static final int cPadding = 2;

	public static void processAllWordWrap(QInternalFullProjection projection, Graphics2D graphics)
	{
		ProjectionAxis rowAxis = (ProjectionAxis) projection.getRowAxis();
		for (int row = 0; row < rowAxis.getLeafItemCount(); row++)
		{
			for (int column = 0; column < projection.getColumnAxis().getLeafItemCount(); column++)
			{
				QCell cell = projection.getCellAt(row, column);
				QSingleCellFormat format = projection.getCellFormat(cell);
				if (format.isWordWrap())
				{
					FontMetrics metrics = graphics.getFontMetrics(format.getFont());
					int lines = countLines(cell.getValue().getStringRepresentation(), metrics, projection.getColumnAxis().itemSizeAt(column) - 2 * cPadding);
					int height = lines * metrics.getHeight() + 2 * cPadding;
					if (height > rowAxis.itemSizeAt(row))
						rowAxis.setItemSize(row, height);
				}
			}
		}
	}

	private static int countLines(String text, FontMetrics metrics, int width)
	{
		int lines = 1;
		int lineWidth = 0;
		for (String word : text.split(" "))
		{
			int wordWidth = metrics.stringWidth(lineWidth == 0 ? word : " " + word);
			if (lineWidth > 0 && lineWidth + wordWidth > width)
			{
				lines++;
				lineWidth = metrics.stringWidth(word);
			}
			else
				lineWidth += wordWidth;
		}
		return lines;
	}
}
