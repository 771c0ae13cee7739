// Stand-in for the Sytalin host: the configuration, as folders under <user.home>/.sytalin or the folder in the system property sytalin.config.
package com.subx.general.core.api.preferences;

import com.subx.general.core.api.plugin.ConfigurationScope;

import java.io.File;

public interface IConfiguration
{
	IConfigurationNode getConfigurationNode(ConfigurationScope scope, String qualifier, String key);

	static IConfiguration create()
	{
		File root = new File(System.getProperty("sytalin.config", new File(System.getProperty("user.home"), ".sytalin").getPath()));
		return (scope, qualifier, key) -> () -> new File(new File(root, qualifier), key);
	}
}
