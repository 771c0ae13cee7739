package com.sytalin.pdf.api.compliance;

/** A subject with transparency, which the archival level PDF/A-1b forbids. */
public class TransparencyVersionRestriction<T>
	extends NoVersionRestriction<T>
{
	private final String reason;

	public TransparencyVersionRestriction(T subject, String reason)
	{
		super(subject);
		this.reason = reason;
	}

	@Override
	public boolean isAllowed(PDFVersionInformation.Version version)
	{
		return version != PDFVersionInformation.Version.PDFA_1B;
	}

	@Override
	public String getReason()
	{
		return reason;
	}
}
