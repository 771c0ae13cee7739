// Stand-in for the Sytalin host: a page format with its body (the imageable area), print mode and centring; sizes in points.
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

	public XPageFormat(double paperWidth, double paperHeight, double margin, int orientation)
	{
		Paper paper = new Paper();
		paper.setSize(paperWidth, paperHeight);
		paper.setImageableArea(margin, margin, paperWidth - 2 * margin, paperHeight - 2 * margin);
		setPaper(paper);
		setOrientation(orientation);
	}

	public double getLeftMargin()
	{
		return getImageableX();
	}

	public double getTopMargin()
	{
		return getImageableY();
	}

	public double getRightMargin()
	{
		return getWidth() - getImageableX() - getImageableWidth();
	}

	public double getBottomMargin()
	{
		return getHeight() - getImageableY() - getImageableHeight();
	}

	public double getBodyX()
	{
		return getImageableX();
	}

	public double getBodyWidth()
	{
		return getImageableWidth();
	}

	public double getBodyHeight()
	{
		return getImageableHeight();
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
