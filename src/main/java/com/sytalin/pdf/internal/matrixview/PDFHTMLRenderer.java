/*
 * Renders cells whose string representation HtmlHandler recognizes as HTML as a blue, left-aligned
 * link, and leaves every other cell to the chain. One isHTML test drives all three renderer
 * methods. The default value becomes null, the text is drawn as an Anchor through
 * PDFDefaultCellRenderer.renderPhrase, and no version restriction is reported. When renderPhrase
 * reports clipping, a separate link annotation is added so the cell stays clickable.
 */
package com.sytalin.pdf.internal.matrixview;

import com.itextpdf.text.Anchor;
import com.itextpdf.text.Font;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfBorderArray;
import com.itextpdf.text.pdf.PdfPTable;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QValue;
import com.sytalin.pdf.api.Continuation;
import com.sytalin.pdf.api.IPDFTableCellRenderer;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.NoVersionRestriction;
import com.sytalin.pdf.internal.PDFFormatConverter;
import com.subx.general.core.api.value.Alignment;
import com.subx.general.core.iapi.html.HtmlHandler;

import java.awt.Color;

public class PDFHTMLRenderer implements IPDFTableCellRenderer {
  private boolean isHTML(QCell cell) {
    return HtmlHandler.isHTML(cell.getValue().getStringRepresentation());
  }

  @Override
  public QValue getDefaultRenderValue(
      QFullProjection projection, QCell cell, Continuation<QValue> chain) {
    // HTML cells get null as their default value instead of an answer from the chain.
    return isHTML(cell) ? null : chain.next();
  }

  @Override
  public void render(Context renderContext, Continuation<Void> chain) {
    final QCell cell = renderContext.getCell();
    if (isHTML(cell)) {
      QValue value = renderContext.getValue();
      String text = value.getStringRepresentation();
      // A null text draws nothing and does not continue the chain.
      if (text == null) return;
      Font font =
          PDFFormatConverter.convertToFont(
              renderContext.getFormat(), renderContext.getPixelsToPointsConversionFactor(), text);
      font.setColor(PDFFormatConverter.convertToBaseColor(Color.blue));
      // The handler splits the markup into the visible text and the target URL the anchor points
      // to.
      HtmlHandler htmlCont = HtmlHandler.getHandler(text);
      Anchor anchor = new Anchor(htmlCont.getText(), font);
      anchor.setReference(htmlCont.getUrl());

      PDFDefaultCellRenderer.RenderResult result =
          PDFDefaultCellRenderer.renderPhrase(
              anchor,
              renderContext.getBounds(),
              renderContext.getPixelsToPointsConversionFactor(),
              renderContext.getCanvas(PdfPTable.TEXTCANVAS),
              renderContext.getFormat(),
              Alignment.HorizontalAlignment.Left);

      // if the text has been clipped, we still want to be able to click on the link
      if (result == PDFDefaultCellRenderer.RenderResult.Clipped) {
        Rectangle bounds = renderContext.getBounds();
        float padding = renderContext.getPixelsToPointsConversionFactor() * 2.0f;
        // Covers the full cell height and is inset only horizontally, by the same two-pixel
        // padding renderPhrase uses. The clickable area therefore matches the cell rather than the
        // clipped text band.
        Rectangle rect =
            new Rectangle(
                bounds.getLeft(padding),
                bounds.getBottom(),
                bounds.getRight(padding),
                bounds.getTop());
        PdfAnnotation annotation =
            PdfAnnotation.createLink(
                renderContext.getPdfWriter(),
                rect,
                PdfAnnotation.HIGHLIGHT_NONE,
                new PdfAction(htmlCont.getUrl()));
        // A zero-width border keeps the link annotation invisible.
        annotation.setBorder(new PdfBorderArray(0.0f, 0.0f, 0.0f));
        renderContext.getPdfWriter().addAnnotation(annotation);
      }
    } else chain.next();
  }

  @Override
  public IPDFVersionRestriction<QCell> getCellVersionRestriction(
      QFullProjection projection, QCell cell, Continuation<IPDFVersionRestriction<QCell>> chain) {
    // HTML cells report NoVersionRestriction; all other cells are decided by the chain.
    return isHTML(cell) ? new NoVersionRestriction<QCell>(cell) : chain.next();
  }
}
