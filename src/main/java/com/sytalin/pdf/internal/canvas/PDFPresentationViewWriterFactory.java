/*
 * Registers PDF output for presentation views: it claims any QPresentationView and builds a
 * PDFPresentationViewWriter for it.
 */
package com.sytalin.pdf.internal.canvas;

import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.IPDFViewWriter;
import com.sytalin.pdf.api.IPDFViewWriterFactory;
import com.sytalin.presentation.core.api.QPresentationView;

/**
 * Factory to create PDF writers for presentation views.  See {@link com.sytalin.pdf.api.IPDFViewWriterFactory} for more detail.
 */
public class PDFPresentationViewWriterFactory implements IPDFViewWriterFactory<QPresentationView> {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFactoryForView(QDocumentView view) {
        return view instanceof QPresentationView;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public PDFPresentationViewWriter createWriterForView(QPresentationView view) {
        // The writer computes its page layout in its constructor, so word wrapping and bounds
        // synchronization happen here, at creation time.
        return new PDFPresentationViewWriter(view);
    }

    @Override
    public IPDFViewWriter<QPresentationView> create() {
        return null;
    }

    @Override
    public boolean created(Object object) {
        // Writers are recognized by their runtime type, so instances of subclasses count too.
        return object instanceof PDFPresentationViewWriter;
    }

    @Override
    public Class<? extends IPDFViewWriter<QPresentationView>> getProducedType() {
        return PDFPresentationViewWriter.class;
    }

    @Override
    public String getLabel() {
        return "PDF Chart View Writer";
    }

}
