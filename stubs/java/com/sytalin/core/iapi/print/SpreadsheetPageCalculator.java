// Stand-in for the Sytalin host: splits a projection over pages, from its item sizes, the page body and the print insets.
package com.sytalin.core.iapi.print;

import com.sytalin.core.iapi.view.spreadsheet.QInternalProjection;
import com.sytalin.core.iapi.view.spreadsheet.QInternalProjectionRowColumnAxis;
import com.subx.general.core.api.print.XPageFormat;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class SpreadsheetPageCalculator
{
	/** The pixels of a page that the table may not take. */
	public interface PrintInsetsProvider
	{
		Insets getPrintInsets(QMatrixGridPageFormat format);
	}

	private QInternalProjection view;
	private final boolean stretch;
	private final PrintInsetsProvider insetsProvider;

	public SpreadsheetPageCalculator()
	{
		this(null, false, format -> new Insets(1, 1, 1, 1));
	}

	/** With stretch, an axis without categories takes the whole page. */
	public SpreadsheetPageCalculator(QInternalProjection view, boolean stretch, PrintInsetsProvider insetsProvider)
	{
		this.view = view;
		this.stretch = stretch;
		this.insetsProvider = insetsProvider;
	}

	public void setView(QInternalProjection view)
	{
		this.view = view;
	}

	/** The page format's factor; to print to fit, the largest at most that which fits the table on the pages asked for. */
	public double getPixelsToPointsConversionFactor(QMatrixGridPageFormat format)
	{
		XPageFormat pageFormat = (XPageFormat) format;
		double factor = pageFormat.getPixelsToPointsConversionFactor();
		if (pageFormat.getPrintMode() == XPageFormat.PrintMode.PrintToFit && !fits(format, factor))
		{
			double fitting = 0;
			for (int step = 0; step < 30; step++)
			{
				if (fits(format, (fitting + factor) / 2))
					fitting = (fitting + factor) / 2;
				else
					factor = (fitting + factor) / 2;
			}
			return fitting;
		}
		return factor;
	}

	private boolean fits(QMatrixGridPageFormat format, double factor)
	{
		return getPageBreaks(format, factor, true).size() <= ((XPageFormat) format).getDesiredPagesAcross()
				&& getPageBreaks(format, factor, false).size() <= ((XPageFormat) format).getDesiredPagesDown();
	}

	public List<PageOffset> getHorizontalPageBreaks(QMatrixGridPageFormat format)
	{
		return getPageBreaks(format, getPixelsToPointsConversionFactor(format), true);
	}

	public List<PageOffset> getVerticalPageBreaks(QMatrixGridPageFormat format)
	{
		return getPageBreaks(format, getPixelsToPointsConversionFactor(format), false);
	}

	public int getNumberOfPagesAcross(QMatrixGridPageFormat format)
	{
		return getHorizontalPageBreaks(format).size();
	}

	public int getNumberOfPagesDown(QMatrixGridPageFormat format)
	{
		return getVerticalPageBreaks(format).size();
	}

	/** Where each page ends: at item boundaries, inside an item only where it is larger than a page. */
	private List<PageOffset> getPageBreaks(QMatrixGridPageFormat format, double factor, boolean horizontal)
	{
		QInternalProjectionRowColumnAxis axis = horizontal ? view.getColumnAxis() : view.getRowAxis();
		Insets insets = insetsProvider.getPrintInsets(format);
		int header = horizontal ? (view.isRowHeaderVisible() ? view.getRowAxis().totalWidth() : 0)
				: (view.isColumnHeaderVisible() ? view.getColumnAxis().totalHeight() : 0);
		int page = (int) ((horizontal ? format.getBodyWidth() : format.getBodyHeight()) / factor)
				- (horizontal ? insets.left + insets.right : insets.top + insets.bottom);
		boolean repeatHeader = horizontal ? format.isRepeatRowHeaders() : format.isRepeatColumnHeaders();
		int available = Math.max(1, page - header);
		if (stretch && axis.getCategories().isEmpty())
			return List.of(new PageOffset(available));

		List<PageOffset> breaks = new ArrayList<>();
		int pageStart = 0;
		int itemStart = 0;
		for (int i = 0; i < axis.getLeafItemCount(); i++)
		{
			int itemEnd = axis.getItemEndLocation(i);
			while (itemEnd - pageStart > available)
			{
				pageStart = itemStart > pageStart ? itemStart : pageStart + available;
				breaks.add(new PageOffset(pageStart));
				available = repeatHeader ? available : Math.max(1, page);
			}
			itemStart = itemEnd;
		}
		breaks.add(new PageOffset(itemStart));
		return breaks;
	}
}
