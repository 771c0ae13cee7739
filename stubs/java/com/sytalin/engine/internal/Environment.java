// Stand-in for the Sytalin host: an environment under a parent.
package com.sytalin.engine.internal;

import com.sytalin.engine.api.QEnvironment;

public class Environment
	implements QEnvironment
{
	private QEnvironment parent;

	public Environment(QEnvironment parent)
	{
		this.parent = parent;
	}

	@Override
	public QEnvironment getParent()
	{
		return parent;
	}

	@Override
	public void setParent(QEnvironment parent)
	{
		this.parent = parent;
	}
}
