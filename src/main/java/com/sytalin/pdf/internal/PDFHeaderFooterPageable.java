package com.sytalin.pdf.internal;

import com.sytalin.core.iapi.print.QHeaderFooter;
import com.sytalin.engine.api.QCategorySlicer;
import com.sytalin.engine.api.QEnvironment;
import com.sytalin.engine.api.QMatrix;

/** What the host's headers and footers read of the document being written: its matrix and its number of pages. */
public class PDFHeaderFooterPageable
	implements QHeaderFooter.Pageable
{
	private final QMatrix matrix;
	private final int numberOfPages;

	public PDFHeaderFooterPageable(QMatrix matrix, QCategorySlicer slicer, QEnvironment environment, int numberOfPages)
	{
		this.matrix = matrix;
		this.numberOfPages = numberOfPages;
	}

	@Override
	public QMatrix getMatrix()
	{
		return matrix;
	}

	@Override
	public int getNumberOfPages()
	{
		return numberOfPages;
	}
}
