// Stand-in for the Sytalin host: the environment a projection evaluates in, under its parent's.
package com.sytalin.engine.api;

public interface QEnvironment
{
	QEnvironment getParent();

	void setParent(QEnvironment parent);
}
