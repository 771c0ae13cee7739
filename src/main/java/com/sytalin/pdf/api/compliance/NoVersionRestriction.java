/*
 * A restriction that allows every version and gives a null reason; TransparencyVersionRestriction
 * extends it and overrides isAllowed and getReason.
 */
package com.sytalin.pdf.api.compliance;

/** A subject that every PDF version can hold. */
public class NoVersionRestriction<T>
	implements IPDFVersionRestriction<T>
{
	private final T subject;

	public NoVersionRestriction(T subject)
	{
		this.subject = subject;
	}

	@Override
	public T getSubject()
	{
		return subject;
	}

	@Override
	public boolean isAllowed(PDFVersionInformation.Version version)
	{
		return true;
	}

	@Override
	public String getReason()
	{
		return null;
	}
}
