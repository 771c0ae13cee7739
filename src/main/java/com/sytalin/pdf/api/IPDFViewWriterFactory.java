package com.sytalin.pdf.api;

import com.sytalin.core.api.view.QDocumentView;
import com.subx.general.core.api.factory.IFactory;

/** Creates the {@link IPDFViewWriter} for the views it takes; registered at the extension point com.sytalin.pdf.viewWriterFactories. */
public interface IPDFViewWriterFactory<V extends QDocumentView>
	extends IFactory<IPDFViewWriter<V>>
{
	boolean isFactoryForView(QDocumentView view);

	IPDFViewWriter<V> createWriterForView(V view);
}
