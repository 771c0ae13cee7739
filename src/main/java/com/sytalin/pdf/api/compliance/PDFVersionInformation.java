package com.sytalin.pdf.api.compliance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Gathers the version restrictions of a view's content and picks the PDF version to write it in. */
public class PDFVersionInformation
{
	/** The versions, archival first. */
	public enum Version
	{
		PDFA_1B, PDF1_7
	}

	private final List<IPDFVersionRestriction<?>> restrictions = new ArrayList<>();

	public void addRestriction(IPDFVersionRestriction<?> restriction)
	{
		restrictions.add(restriction);
	}

	public Version getPreferredVersion()
	{
		return Arrays.stream(Version.values())
				.filter(version -> restrictions.stream().allMatch(restriction -> restriction.isAllowed(version)))
				.findFirst()
				.orElse(null);
	}
}
