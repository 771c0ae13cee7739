/*
 * Holds the single registry of PDF view writer factories, identified by a fixed namespace and
 * extension-point id. getWriter walks every registered entry in the order getAllEntries returns
 * them, treats each as a writer factory, and builds the writer from the first factory that accepts
 * the view. If no factory accepts it, a PDFWriterNotFoundException names the view.
 */
package com.sytalin.pdf.internal;

import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.IPDFViewWriter;
import com.sytalin.pdf.api.IPDFViewWriterFactory;
import com.sytalin.pdf.api.PDFWriterNotFoundException;
import com.sytalin.pdf.api.QPDFViewWriterRegistry;
import com.subx.general.core.api.factory.IFactory;
import com.subx.general.core.iapi.factory.AbstractFactoryExtensionRegistry;
import com.subx.general.core.iapi.util.ObjectUtilities;

/** The registry for {@link IPDFViewWriter} extensions. */

@SuppressWarnings ({ "synthetic-access", "restriction" })
public class PDFViewWriterRegistry
	extends AbstractFactoryExtensionRegistry<IPDFViewWriter<? extends QDocumentView>>
	implements QPDFViewWriterRegistry
{

	// Created eagerly. The private constructor makes instance() the only way to get a registry.
	private final static PDFViewWriterRegistry sInstance = new PDFViewWriterRegistry();

	public final static PDFViewWriterRegistry instance()
	{
		return sInstance;
	}

	private PDFViewWriterRegistry()
	{
		super();
	}

	@SuppressWarnings({ "unchecked", "cast" })
	@Override
	public Class<IPDFViewWriter<? extends QDocumentView>> getProducedType ()
	{
		// Goes through Class<?> because a class literal cannot carry generic type arguments.
		return (Class<IPDFViewWriter<? extends QDocumentView>>)(Class<?>)ObjectUtilities.castClass(IPDFViewWriter.class);
	}

	@Override
	protected String getNamespace()
	{
		// The namespace and extension-point id below are what this registry reports to its base
		// class.
		return "com.sytalin.pdf";
	}

	@Override
	protected String getExtensionPoint ()
	{
		return "viewWriterFactories";
	}

	@Override
	public <V extends QDocumentView> IPDFViewWriter<V> getWriter(V view) throws PDFWriterNotFoundException
	{
		for (IFactory<?> f : getAllEntries())
		{
			IPDFViewWriterFactory<V> factory = ObjectUtilities.cast(f);
			// The first accepting factory wins, so when factories overlap, registration order
			// decides which writer is built.
			if (factory.isFactoryForView(view))
				return factory.createWriterForView(view);
		}
		throw new PDFWriterNotFoundException("No pdf view writer factory registered for view " + view);
	}
}
