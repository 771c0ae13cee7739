// Stand-in for the Sytalin host: the user's session; this stand-in has no roles to check.
package com.subx.general.core.iapi.role;

import com.subx.general.core.api.operation.VoidOperation;

public class CurrentSession
{
	public static void performInsecurely(VoidOperation operation)
	{
		operation.perform();
	}
}
