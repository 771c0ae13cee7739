/*
 * Selects and builds PDFMatrixViewWriter for QInternalMatrixView views; isFactoryForView, created
 * and getProducedType all refer to that one writer type.
 */
package com.sytalin.pdf.internal.matrixview;

import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.core.iapi.view.spreadsheet.QInternalMatrixView;
import com.sytalin.pdf.api.IPDFViewWriter;
import com.sytalin.pdf.api.IPDFViewWriterFactory;

public class PDFMatrixViewWriterFactory implements IPDFViewWriterFactory<QInternalMatrixView> {
  @Override
  public boolean isFactoryForView(QDocumentView view) {
    // Accepts any QInternalMatrixView, subtypes included.
    return view instanceof QInternalMatrixView;
  }

  @Override
  public PDFMatrixViewWriter createWriterForView(QInternalMatrixView view) {
    return new PDFMatrixViewWriter(view);
  }

  @Override
  public IPDFViewWriter<QInternalMatrixView> create() {
    return null;
  }

  @Override
  public boolean created(Object object) {
    return object instanceof PDFMatrixViewWriter;
  }

  @Override
  public Class<? extends IPDFViewWriter<QInternalMatrixView>> getProducedType() {
    return PDFMatrixViewWriter.class;
  }

  @Override
  public String getLabel() {
    return "PDF Matrix View Writer";
  }
}
