// Stand-in for the Sytalin host: unchecked casts.
package com.subx.general.core.iapi.util;

@SuppressWarnings("unchecked")
public class ObjectUtilities
{
	public static <T> T cast(Object object)
	{
		return (T) object;
	}

	public static <T> Class<T> castClass(Class<?> type)
	{
		return (Class<T>) type;
	}
}
