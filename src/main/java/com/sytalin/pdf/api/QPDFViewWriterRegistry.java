package com.sytalin.pdf.api;

import com.sytalin.core.api.view.QDocumentView;

/** Finds the {@link IPDFViewWriter} for a view. */
public interface QPDFViewWriterRegistry
{
	<V extends QDocumentView> IPDFViewWriter<V> getWriter(V view) throws PDFWriterNotFoundException;
}
