// Stand-in for the Sytalin host: the page format of every view, from the user's settings.
package com.sytalin.core.internal.print;

import com.sytalin.chartgrid.core.iapi.QChartGridPageFormat;
import com.sytalin.core.iapi.print.QHeaderFooter;
import com.sytalin.core.iapi.print.QSpreadsheetPageFormat;
import com.subx.general.core.api.print.XPageFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Properties;

public class SytalinPageFormat
	extends XPageFormat
	implements QSpreadsheetPageFormat, QChartGridPageFormat
{
	/** A text centred in its bounds, with &[Page], &[Pages] and &[Matrix] filled in. */
	private record TextHeaderFooter(String text) implements QHeaderFooter
	{
		private static final Font cFont = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

		@Override
		public void paint(Graphics2D graphics, Rectangle2D bounds, int pageIndex, Pageable pageable)
		{
			String line = text.replace("&[Page]", String.valueOf(pageIndex + 1))
					.replace("&[Pages]", String.valueOf(pageable.getNumberOfPages()))
					.replace("&[Matrix]", pageable.getMatrix().getName());
			graphics.setFont(cFont);
			graphics.setColor(Color.black);
			FontMetrics metrics = graphics.getFontMetrics();
			graphics.drawString(line, (float) (bounds.getCenterX() - metrics.stringWidth(line) / 2.0),
					(float) (bounds.getCenterY() + (metrics.getAscent() - metrics.getDescent()) / 2.0));
		}
	}

	private static final double cMargin = 72;

	private final String header;
	private final String footer;
	private final boolean repeatHeaders;
	private final LegendOption legendOption;

	/** From the settings paper, orientation, header, footer, fit, repeatHeaders, centerHorizontally, centerVertically and legend. */
	public SytalinPageFormat(Properties settings)
	{
		super("a4".equalsIgnoreCase(settings.getProperty("paper")) ? 595.28 : 612, "a4".equalsIgnoreCase(settings.getProperty("paper")) ? 841.89 : 792,
				cMargin, "landscape".equalsIgnoreCase(settings.getProperty("orientation")) ? LANDSCAPE : PORTRAIT);
		header = settings.getProperty("header");
		footer = settings.getProperty("footer");
		repeatHeaders = Boolean.parseBoolean(settings.getProperty("repeatHeaders"));
		setCentering(Boolean.parseBoolean(settings.getProperty("centerHorizontally")), Boolean.parseBoolean(settings.getProperty("centerVertically")));
		if (settings.getProperty("fit") != null)
		{
			String[] pages = settings.getProperty("fit").toLowerCase().split("x");
			setPrintToFit(Integer.parseInt(pages[0].trim()), Integer.parseInt(pages[1].trim()));
		}
		switch (settings.getProperty("legend", "every").toLowerCase())
		{
			case "none":
				legendOption = LegendOption.None;
				break;
			case "one":
				legendOption = LegendOption.OnOnePage;
				break;
			default:
				legendOption = LegendOption.OnEveryPage;
		}
	}

	@Override
	public boolean isShowHeader()
	{
		return header != null;
	}

	@Override
	public QHeaderFooter getHeader()
	{
		return new TextHeaderFooter(header);
	}

	@Override
	public Rectangle2D getHeaderBounds()
	{
		return new Rectangle2D.Double(getLeftMargin(), getTopMargin() / 4, getBodyWidth(), getTopMargin() / 2);
	}

	@Override
	public boolean isShowFooter()
	{
		return footer != null;
	}

	@Override
	public QHeaderFooter getFooter()
	{
		return new TextHeaderFooter(footer);
	}

	@Override
	public Rectangle2D getFooterBounds()
	{
		return new Rectangle2D.Double(getLeftMargin(), getHeight() - getBottomMargin() * 3 / 4, getBodyWidth(), getBottomMargin() / 2);
	}

	@Override
	public boolean isRepeatRowHeaders()
	{
		return repeatHeaders;
	}

	@Override
	public boolean isRepeatColumnHeaders()
	{
		return repeatHeaders;
	}

	@Override
	public LegendOption getLegendOption()
	{
		return legendOption;
	}
}
