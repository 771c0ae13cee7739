/*
 * Builds the PDF table for a matrix view and hands each cell's drawing to the
 * PDFTableCellRenderManager chain. Construction runs word wrapping over the writer projection,
 * using temporary graphics to measure text, so cell text is wrapped before any row is added. For
 * each cell, addCellForRowColumn looks up the cell, its format and its default render value right
 * away. It then wraps the render call in a CellRendererEvent that supplies bounds and canvases
 * later.
 */
package com.sytalin.pdf.internal.matrixview;

import com.itextpdf.text.pdf.PdfWriter;
import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.core.iapi.print.QSpreadsheetPageFormat;
import com.sytalin.core.iapi.view.spreadsheet.QInternalFullProjection;
import com.sytalin.core.iapi.view.spreadsheet.QInternalMatrixView;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QValue;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;
import com.sytalin.pdf.internal.projection.PDFProjectedViewWriter;
import com.sytalin.pdf.internal.projection.SubxPDFTable;
import com.sytalin.render.iapi.grid.WordWrapper;

public class PDFMatrixViewWriter extends PDFProjectedViewWriter<QInternalMatrixView> {

  public PDFMatrixViewWriter(QInternalMatrixView view) {
    super(view);
    withTemporaryGraphicsForTextMeasurement(
        (graphics) -> WordWrapper.processAllWordWrap(getWriterProjection(), graphics));
  }

  @Override
  public QInternalFullProjection getViewProjection() {
    // The view's own projection, as opposed to the writer projection that cells are read from.
    return view.getProjection();
  }

  @Override
  public QInternalFullProjection getWriterProjection() {
    // Narrowed to QInternalFullProjection, and every cell lookup in this class goes through it.
    return (QInternalFullProjection) super.getWriterProjection();
  }

  @Override
  public QSpreadsheetPageFormat getPageFormat() {
    return view.getSpreadsheetPageFormat();
  }

  @Override
  public IPDFVersionRestriction<QCell> getRowColumnVersionRestriction(int row, int column) {
    // Asks the renderer chain for the restriction of the cell at this row and column.
    return PDFTableCellRenderManager.instance().getVersionRestriction(getWriterProjection(), getWriterProjection().getCellAt(row, column));
  }

  @Override
  public void addCellForRowColumn(
      SubxPDFTable table,
      PdfWriter writer,
      PDFVersionInformation.Version version,
      int row,
      int column,
      int w,
      int h,
      QSpreadsheetLineStyle bottomBorder,
      QSpreadsheetLineStyle rightBorder) {
    QCell cell = getWriterProjection().getCellAt(row, column);
    QSingleCellFormat format = getWriterProjection().getCellFormat(cell);
    // Computed when the cell is added and captured by the lambda along with the cell, writer and
    // version.
    QValue defaultValue =
        PDFTableCellRenderManager.instance().getDefaultRenderValue(getWriterProjection(), cell);

    // Rendering is deferred: the lambda runs once the event supplies the cell's bounds and
    // canvases, and reads getScaleFactor() at that point.
    this.addCell(
        table,
        1,
        1,
        h,
        format,
        bottomBorder,
        rightBorder,
        new PDFProjectedViewWriter.CellRendererEvent(
            bottomBorder,
            rightBorder,
            (bounds, canvases) ->
                PDFTableCellRenderManager.instance()
                    .render(
                        canvases,
                        writer,
                        getWriterProjection(),
                        cell,
                        defaultValue,
                        bounds,
                        getScaleFactor(),
                        version)));
  }
}
