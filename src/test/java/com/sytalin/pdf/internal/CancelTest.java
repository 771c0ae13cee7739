/*
 * Runs three exports of the same 40 by 80 grid, each on its own new thread, and checks what
 * cancelling that thread's progress does. The first export is cancelled before it starts and the
 * second is cancelled once its first bytes reach the stream; both must end in
 * OperationCanceledException. The third export is not cancelled and must finish without throwing,
 * which shows a cancel stays with the thread it was made on.
 */
package com.sytalin.pdf.internal;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.IPDFViewWriter;
import com.subx.general.core.api.OperationCanceledException;
import com.subx.general.core.api.progress.ThreadProgressManager;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CancelTest
{
	@TempDir
	Path folder;

	/**
	 * Returns what the call threw on its own thread, or null when it returned normally, so the
	 * test thread can assert on it.
	 */
	private static Throwable onNewThread(Callable<?> export) throws InterruptedException
	{
		// A one-element array because the lambda can only capture effectively final locals; join
		// gives a happens-before edge, so the read after it sees the worker's write.
		Throwable[] thrown = new Throwable[1];
		Thread thread = new Thread(() -> {
			try
			{
				export.call();
			}
			catch (Throwable t)
			{
				thrown[0] = t;
			}
		});
		thread.start();
		thread.join();
		return thrown[0];
	}

	@Test
	void cancellingTheThreadsProgressStopsItsExportOnly() throws Exception
	{
		String csv = Exports.grid(40, 80);
		IPDFViewWriter<QDocumentView> cancelledBefore = Exports.writer(folder, "matrix", csv, "");
		assertInstanceOf(OperationCanceledException.class, onNewThread(() -> {
			ThreadProgressManager.getCurrent().cancel();
			return Exports.write(cancelledBefore);
		}));

		IPDFViewWriter<QDocumentView> cancelledWhileWriting = Exports.writer(folder, "matrix", csv, "");
		ByteArrayOutputStream cancelsOnFirstBytes = new ByteArrayOutputStream()
		{
			@Override
			public synchronized void write(byte[] bytes, int offset, int length)
			{
				// Only the first write finds the buffer empty, so the cancel happens once, after
				// the writer has started producing output.
				if (size() == 0)
				{
					// The method reference evaluates getCurrent() here on the writing thread, so
					// the canceller thread cancels the writer's progress and not its own.
					Thread canceller = new Thread(ThreadProgressManager.getCurrent()::cancel);
					canceller.start();
					try
					{
						canceller.join();
					}
					catch (InterruptedException e)
					{
						throw new IllegalStateException(e);
					}
				}
				super.write(bytes, offset, length);
			}
		};
		assertInstanceOf(OperationCanceledException.class, onNewThread(() -> {
			cancelledWhileWriting.write(cancelsOnFirstBytes);
			return null;
		}));

		assertNull(onNewThread(() -> Exports.write(Exports.writer(folder, "matrix", csv, ""))));
	}
}
