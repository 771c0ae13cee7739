/*
 * Base manager whose constructor reads each configuration element of the subclass's extension
 * point and instantiates its class attribute with its integer priority. getExtensionPoint is
 * called during construction, so it must not depend on subclass fields.
 */
package com.sytalin.pdf.internal;

import com.subx.general.core.iapi.Platform;
import com.subx.general.core.iapi.logging.StaticLoggerFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/** The base of the render managers: the renderers registered at the manager's extension point, highest priority first. */
public abstract class AbstractRenderManager<T>
{
	protected static class RendererEntry<T>
	{
		public final T renderer;
		public final int priority;

		public RendererEntry(T renderer, int priority)
		{
			this.renderer = renderer;
			this.priority = priority;
		}
	}

	protected final List<RendererEntry<T>> renderers = new ArrayList<>();

	@SuppressWarnings("unchecked")
	protected AbstractRenderManager()
	{
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(getExtensionPoint()))
		{
			try
			{
				// The cast is unchecked. A priority that is missing or not an integer throws
				// NumberFormatException out of the constructor, because only CoreException is
				// caught.
				renderers.add(new RendererEntry<>((T) element.createExecutableExtension("class"), Integer.parseInt(element.getAttribute("priority"))));
			}
			catch (CoreException e)
			{
				StaticLoggerFactory.getLogger(getClass()).error("Cannot create renderer {}", element.getAttribute("class"), e);
			}
		}
		// The comparator is reversed, so priority 10 sorts before 5. List.sort is stable, so equal
		// priorities keep registry order.
		renderers.sort(Comparator.comparingInt((RendererEntry<T> entry) -> entry.priority).reversed());
	}

	protected abstract String getExtensionPoint();
}
