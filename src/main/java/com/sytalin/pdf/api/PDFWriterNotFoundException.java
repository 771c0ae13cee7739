package com.sytalin.pdf.api;

/** No registered factory writes the view. */
public class PDFWriterNotFoundException
	extends Exception
{
	private static final long serialVersionUID = 1L;

	public PDFWriterNotFoundException(String message)
	{
		super(message);
	}
}
