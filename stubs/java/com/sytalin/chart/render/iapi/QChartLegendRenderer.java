// Stand-in for the Sytalin host: draws a chart's legend, a colour box and the name per series, in a column or a row.
package com.sytalin.chart.render.iapi;

import com.sytalin.chart.core.api.IChartData;
import com.sytalin.chart.render.api.QChartContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class QChartLegendRenderer
{
	public enum LegendComponentLayout
	{
		Vertical, Horizontal
	}

	public interface IChartLegendOwner
	{
		QChartContext getChartContext();

		IChartData getChartData();
	}

	public interface Factory
	{
		QChartLegendRenderer create(LegendComponentLayout layout);
	}

	public static final Factory cRendererFactory = QChartLegendRenderer::new;

	private static final Font cFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	private static final int cBox = 10;
	private static final int cGap = 4;
	private static final int cPadding = 6;

	private final LegendComponentLayout layout;
	private IChartLegendOwner owner;

	private QChartLegendRenderer(LegendComponentLayout layout)
	{
		this.layout = layout;
	}

	public void setChartOwner(IChartLegendOwner owner)
	{
		this.owner = owner;
	}

	public Dimension getPreferredLayoutSize()
	{
		Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		try
		{
			return paint(graphics, false);
		}
		finally
		{
			graphics.dispose();
		}
	}

	public void render(Graphics2D graphics)
	{
		paint(graphics, true);
	}

	/** Lays the legend out from the graphics' font metrics, drawing it where asked; returns its size. */
	private Dimension paint(Graphics2D graphics, boolean draw)
	{
		QChartContext context = owner.getChartContext();
		FontMetrics metrics = graphics.getFontMetrics(cFont);
		graphics.setFont(cFont);
		int line = Math.max(cBox, metrics.getHeight());
		int x = cPadding;
		int y = cPadding;
		int width = 0;
		for (int series = 0; series < owner.getChartData().getSeriesCount(); series++)
		{
			String name = context.getSeriesName(series);
			if (draw)
			{
				graphics.setColor(context.getSeriesColor(series));
				graphics.fillRect(x, y + (line - cBox) / 2, cBox, cBox);
				graphics.setColor(Color.black);
				graphics.drawString(name, x + cBox + cGap, y + (line + metrics.getAscent() - metrics.getDescent()) / 2);
			}
			int itemWidth = cBox + cGap + metrics.stringWidth(name);
			width = Math.max(width, x + itemWidth);
			if (layout == LegendComponentLayout.Vertical)
				y += line;
			else
				x += itemWidth + cPadding;
		}
		return new Dimension(width + cPadding, (layout == LegendComponentLayout.Vertical ? y : y + line) + cPadding);
	}
}
