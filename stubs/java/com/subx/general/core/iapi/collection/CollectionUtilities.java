// Stand-in for the Sytalin host: collection helpers.
package com.subx.general.core.iapi.collection;

import java.util.Collection;
import java.util.stream.Stream;

public class CollectionUtilities
{
	/** The elements of the collection that are of the type. */
	public static <T> Stream<T> restrict(Collection<?> collection, Class<T> type)
	{
		return collection.stream().filter(type::isInstance).map(type::cast);
	}
}
