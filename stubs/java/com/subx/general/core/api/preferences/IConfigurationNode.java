// Stand-in for the Sytalin host: one node of the configuration.
package com.subx.general.core.api.preferences;

import java.io.File;

public interface IConfigurationNode
{
	File getAsFile();
}
