// Stand-in for the Sytalin host: text alignments.
package com.subx.general.core.api.value;

public interface Alignment
{
	enum HorizontalAlignment
	{
		Automatic, Left, Center, Right
	}

	enum VerticalAlignment
	{
		Top, Middle, Bottom
	}
}
