/*
 * Registers PDF output for chart grid views: it claims views that are QChartGridView instances and
 * builds a PDFChartViewWriter for them.
 */
package com.sytalin.pdf.internal.chart;

import com.sytalin.chartgrid.core.api.QChartGridView;
import com.sytalin.chartgrid.core.iapi.QInternalChartGridView;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.pdf.api.IPDFViewWriter;
import com.sytalin.pdf.api.IPDFViewWriterFactory;

/**
 * Factory to create PDF writers for Chart views.  See {@link IPDFViewWriterFactory} for more detail.
 */
public class PDFChartViewWriterFactory implements IPDFViewWriterFactory<QInternalChartGridView> {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFactoryForView(QDocumentView view) {
        // The check uses QChartGridView, while createWriterForView accepts the internal view type
        // QInternalChartGridView.
        return view instanceof QChartGridView;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public PDFChartViewWriter createWriterForView(QInternalChartGridView view) {
        return new PDFChartViewWriter(view);
    }

    @Override
    public IPDFViewWriter<QInternalChartGridView> create() {
        return null;
    }

    @Override
    public boolean created(Object object) {
        // Writers are recognized by their runtime type, so instances of subclasses count too.
        return object instanceof PDFChartViewWriter;
    }

    @Override
    public Class<? extends IPDFViewWriter<QInternalChartGridView>> getProducedType() {
        return PDFChartViewWriter.class;
    }

    @Override
    public String getLabel() {
        return "PDF Chart View Writer";
    }

}
