// Stand-in for the Sytalin host: where a configuration is kept.
package com.subx.general.core.api.plugin;

public enum ConfigurationScope
{
	UserScope
}
