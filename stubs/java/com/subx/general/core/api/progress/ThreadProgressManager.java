// Stand-in for the Sytalin host: the progress of each thread, which the host cancels to stop an operation.
package com.subx.general.core.api.progress;

import com.subx.general.core.api.OperationCanceledException;

public class ThreadProgressManager
{
	private static final ThreadLocal<ThreadProgressManager> cCurrent = ThreadLocal.withInitial(ThreadProgressManager::new);

	private volatile boolean canceled;

	public static ThreadProgressManager getCurrent()
	{
		return cCurrent.get();
	}

	public void cancel()
	{
		canceled = true;
	}

	public void checkCanceled()
	{
		if (canceled)
			throw new OperationCanceledException();
	}
}
