// Stand-in for the Sytalin host: the value of a cell: number, text, boolean, error or empty.
package com.sytalin.engine.api;

import com.subx.general.core.api.value.XTypedValue;

public interface QValue
	extends XTypedValue
{
	boolean isString();

	boolean isBoolean();

	boolean isError();

	boolean isEmpty();

	/** The text of a text value, else null. */
	String getStringValue();

	boolean getBooleanValue();

	String getErrorValue();
}
