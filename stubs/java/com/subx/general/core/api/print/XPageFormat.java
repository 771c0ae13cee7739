// Stand-in for the Sytalin host: a page format, its imageable area the whole page and its body inside the margins; sizes in points.
package com.subx.general.core.api.print;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class XPageFormat
	extends PageFormat
{
	public enum PrintMode
	{
		ActualSize, PrintToFit
	}

	private PrintMode printMode = PrintMode.ActualSize;
	private int desiredPagesAcross = Integer.MAX_VALUE;
	private int desiredPagesDown = Integer.MAX_VALUE;
	private boolean centerHorizontally;
	private boolean centerVertically;
	private final double margin;

	public XPageFormat(double paperWidth, double paperHeight, double margin, int orientation)
	{
		Paper paper = new Paper();
		paper.setSize(paperWidth, paperHeight);
		paper.setImageableArea(0, 0, paperWidth, paperHeight);
		setPaper(paper);
		setOrientation(orientation);
		this.margin = margin;
	}

	public double getLeftMargin()
	{
		return margin;
	}

	public double getTopMargin()
	{
		return margin;
	}

	public double getRightMargin()
	{
		return margin;
	}

	public double getBottomMargin()
	{
		return margin;
	}

	public double getBodyX()
	{
		return margin;
	}

	public double getBodyWidth()
	{
		return getWidth() - 2 * margin;
	}

	public double getBodyHeight()
	{
		return getHeight() - 2 * margin;
	}

	public Dimension getBodySize()
	{
		return new Dimension((int) getBodyWidth(), (int) getBodyHeight());
	}

	public double getPixelsToPointsConversionFactor()
	{
		return 0.75;
	}

	public PrintMode getPrintMode()
	{
		return printMode;
	}

	public int getDesiredPagesAcross()
	{
		return desiredPagesAcross;
	}

	public int getDesiredPagesDown()
	{
		return desiredPagesDown;
	}

	public void setPrintToFit(int pagesAcross, int pagesDown)
	{
		printMode = PrintMode.PrintToFit;
		desiredPagesAcross = pagesAcross;
		desiredPagesDown = pagesDown;
	}

	public boolean isCenterHorizontally()
	{
		return centerHorizontally;
	}

	public boolean isCenterVertically()
	{
		return centerVertically;
	}

	public void setCentering(boolean horizontally, boolean vertically)
	{
		centerHorizontally = horizontally;
		centerVertically = vertically;
	}
}
