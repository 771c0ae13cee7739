// Stand-in for the Sytalin host: thrown by a cancelled thread progress.
package com.subx.general.core.api;

public class OperationCanceledException
	extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public OperationCanceledException()
	{
		super("The operation was cancelled");
	}
}
