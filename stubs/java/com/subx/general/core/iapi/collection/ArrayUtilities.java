// Stand-in for the Sytalin host: array helpers.
package com.subx.general.core.iapi.collection;

import java.util.Arrays;

public class ArrayUtilities
{
	public static <T> boolean contains(T[] array, T value)
	{
		return Arrays.asList(array).contains(value);
	}
}
