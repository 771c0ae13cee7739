// Stand-in for the Sytalin host: a factory that an extension registry hands out.
package com.subx.general.core.api.factory;

public interface IFactory<T>
{
	T create();

	boolean created(Object object);

	Class<? extends T> getProducedType();

	String getLabel();
}
