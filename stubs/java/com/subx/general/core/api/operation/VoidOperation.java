// Stand-in for the Sytalin host: an operation without a result.
package com.subx.general.core.api.operation;

public interface VoidOperation
{
	void perform();
}
