// Stand-in for the Sytalin host: the factories registered at an extension point that produce the registry's type.
package com.subx.general.core.iapi.factory;

import com.subx.general.core.api.factory.IFactory;
import com.subx.general.core.iapi.Platform;
import com.subx.general.core.iapi.logging.StaticLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public abstract class AbstractFactoryExtensionRegistry<T>
{
	private List<IFactory<?>> entries;

	public abstract Class<T> getProducedType();

	protected abstract String getNamespace();

	protected abstract String getExtensionPoint();

	public synchronized List<IFactory<?>> getAllEntries()
	{
		if (entries == null)
		{
			entries = new ArrayList<>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(getNamespace(), getExtensionPoint()))
			{
				try
				{
					IFactory<?> factory = (IFactory<?>) element.createExecutableExtension("class");
					if (getProducedType().isAssignableFrom(factory.getProducedType()))
						entries.add(factory);
				}
				catch (CoreException e)
				{
					StaticLoggerFactory.getLogger(getClass()).error("Cannot create factory {}", element.getAttribute("class"), e);
				}
			}
		}
		return entries;
	}
}
