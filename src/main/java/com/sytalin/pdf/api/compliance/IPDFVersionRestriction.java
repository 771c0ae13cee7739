package com.sytalin.pdf.api.compliance;

/** Which PDF versions the content of a subject can be written in. */
public interface IPDFVersionRestriction<T>
{
	T getSubject();

	boolean isAllowed(PDFVersionInformation.Version version);

	String getReason();
}
