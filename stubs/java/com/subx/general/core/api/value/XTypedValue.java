// Stand-in for the Sytalin host: a value that number formats format.
package com.subx.general.core.api.value;

public interface XTypedValue
{
	boolean isNumber();

	double getNumberValue();

	String getStringRepresentation();
}
