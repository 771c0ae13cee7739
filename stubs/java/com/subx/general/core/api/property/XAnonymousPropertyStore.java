// Stand-in for the Sytalin host: properties handed to renderers.
package com.subx.general.core.api.property;

import java.util.LinkedHashMap;

public class XAnonymousPropertyStore
	extends LinkedHashMap<Object, Object>
{
	private static final long serialVersionUID = 1L;

	public interface Factory
	{
		XAnonymousPropertyStore create();
	}

	public static final Factory cLinkedPropertyStoreFactory = XAnonymousPropertyStore::new;

	public void set(Object key, Object value)
	{
		put(key, value);
	}
}
