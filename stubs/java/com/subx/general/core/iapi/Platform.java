// Stand-in for the Sytalin host: the platform, and the extension registry made of every plugin.xml on the class path.
package com.subx.general.core.iapi;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

public class Platform
{
	private static IExtensionRegistry sRegistry;

	public static boolean isOSX()
	{
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}

	public static boolean isLinux()
	{
		return System.getProperty("os.name").toLowerCase().contains("linux");
	}

	public static synchronized IExtensionRegistry getExtensionRegistry()
	{
		if (sRegistry == null)
		{
			Object token = new Object();
			sRegistry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
			try
			{
				for (URL url : Collections.list(Platform.class.getClassLoader().getResources("plugin.xml")))
				{
					try (InputStream input = url.openStream())
					{
						sRegistry.addContribution(input, ContributorFactorySimple.createContributor(url.toString()), false, url.toString(), null, token);
					}
				}
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
		return sRegistry;
	}
}
