/*
 * Draws cells whose string value is an HTML image reference, centered at the image's preferred
 * size, and hands other cells to the chain. The isImage test drives all three renderer methods:
 * such cells get an empty default value, are drawn as an image, and report a version restriction
 * based on transparency. SVG images are drawn as vectors into a PdfTemplate through PdfGraphics2D.
 * Any other image is embedded as a raster with its transparent pixels filled by the cell
 * background color. Both render and imageContainsAlpha resolve the image from the handler against
 * the model document.
 */
package com.sytalin.pdf.internal.matrixview;

import com.itextpdf.awt.PdfGraphics2D;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfTemplate;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.core.iapi.QInternalModelDocument;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.api.QValueFactory;
import com.sytalin.pdf.api.Continuation;
import com.sytalin.pdf.api.IPDFTableCellRenderer;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.NoVersionRestriction;
import com.sytalin.pdf.api.compliance.TransparencyVersionRestriction;
import com.subx.general.core.api.paint.PaintUtilities;
import com.subx.general.core.api.value.SubxImage;
import com.subx.general.core.iapi.html.HtmlHandler;
import com.subx.general.core.iapi.value.SubxSVGImage;
import com.subx.general.core.internal.ImageFactory;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.IOException;

public class PDFImageRenderer implements IPDFTableCellRenderer {
  /**
   * Scale applied to the drawing size of SVG images in renderImage.
   */
  private static final float PDF_PIXEL_TO_LOMETRIC = 3.5277777F;

  private boolean isImage(QCell cell) {
    String value = cell.getValue().getStringValue();
    // Requires a non-null string value that HtmlHandler sees as both HTML and an image.
    return value != null && HtmlHandler.isHTML(value) && HtmlHandler.isImage(value);
  }

  @Override
  public QValue getDefaultRenderValue(
      QFullProjection projection, QCell cell, Continuation<QValue> chain) {
    return isImage(cell) ? QValueFactory.cEmptyValue : chain.next();
  }

  @Override
  public void render(Context renderContext, Continuation<Void> chain) {
    final QCell cell = renderContext.getCell();
    if (isImage(cell)) {
      HtmlHandler handler = HtmlHandler.getHandler(cell.getValue().getStringValue());
      SubxImage image =
          handler.getImage(QInternalModelDocument.getModelDocument(renderContext.getProjection().getMatrix().getModel()));
      Rectangle bounds = renderContext.getBounds();
      float conversionRatio = renderContext.getPixelsToPointsConversionFactor();
      // The cell bounds converted back to pixels for getPreferredImageSize; for example, 30 points
      // at factor 0.75 become 40 pixels.
      java.awt.Rectangle awtBounds =
          new java.awt.Rectangle(
              0,
              0,
              Math.round(bounds.getWidth() / conversionRatio),
              Math.round(bounds.getHeight() / conversionRatio));
      Dimension size =
          image.getPreferredImageSize(handler.getWidth(), handler.getHeight(), awtBounds);

      // The preferred size goes back to points and is then centered, and Math.max keeps an
      // oversized image at the left or bottom edge.
      float width = size.width * conversionRatio;
      float height = size.height * conversionRatio;

      float x = Math.max(0f, (bounds.getWidth() - width) / 2f);
      float y = Math.max(0f, (bounds.getHeight() - height) / 2f);

      try {
        if (image instanceof SubxSVGImage) renderImage(renderContext, (SubxSVGImage) image, bounds, x, y, width, height);
        else {
          // image.getImage(null) supplies the AWT image, and iText fills its transparent pixels
          // with the best-matching background color.
          com.itextpdf.text.Image pdfImage = com.itextpdf.text.Image.getInstance(
              image.getImage(null),
              PaintUtilities.getBestMatchingColor(renderContext.getFormat().getBackgroundColor()));
          renderContext
              .getCanvas(PdfPTable.BACKGROUNDCANVAS)
              .addImage(
                  pdfImage, width, 0, 0, height, bounds.getLeft() + x, bounds.getBottom() + y);
        }
      } catch (IOException | DocumentException e) {
        // An IOException or DocumentException from embedding or drawing is rethrown unchecked.
        throw new RuntimeException(e);
      }
    } else
      chain.next();
  }

  /**
   * Draws the SVG into a template sized width and height times PDF_PIXEL_TO_LOMETRIC, then places
   * the template at the centered position inside bounds with the same scale on both axes. Example:
   * a width of 20 points gives a template about 70.56 units wide.
   */
  private void renderImage(
      Context renderContext,
      SubxSVGImage image,
      Rectangle bounds,
      float x,
      float y,
      float width,
      float height) {
    float lowWidth = width * PDF_PIXEL_TO_LOMETRIC;
    float lowHeight = height * PDF_PIXEL_TO_LOMETRIC;

    // The image is drawn at a higher resolution (lowWidth and lowHeight) and scaled back down when placed in the PDF.
    PdfContentByte canvas =
        renderContext.getCanvas(PdfPTable.BACKGROUNDCANVAS);
    PdfTemplate pdfimage = canvas.createTemplate(lowWidth, lowHeight);
    Graphics2D g2d = new PdfGraphics2D(pdfimage, lowWidth, lowHeight);
    image.drawImage(g2d, lowWidth, lowHeight);
    // Disposing the PdfGraphics2D finishes its output into the template, so it has to happen
    // before addTemplate.
    g2d.dispose();
    canvas.addTemplate(
        pdfimage,
        0.28346458F,
        0,
        0,
        0.28346458F,
        bounds.getLeft() + x,
        bounds.getBottom() + y);
  }

  @Override
  public IPDFVersionRestriction<QCell> getCellVersionRestriction(
      QFullProjection projection, QCell cell, Continuation<IPDFVersionRestriction<QCell>> chain) {
    if (isImage(cell)) {
      // Only image cells are judged here: transparency in the image yields a
      // TransparencyVersionRestriction, and otherwise there is no restriction.
      return imageContainsAlpha(projection, cell)
          ? new TransparencyVersionRestriction<QCell>(cell, "The image contains transparency")
          : new NoVersionRestriction<QCell>(cell);
    } else return chain.next();
  }

  /**
   * Resolves the image the same way render does and checks whether the AWT image has an alpha
   * channel.
   */
  private boolean imageContainsAlpha(QFullProjection projection, QCell cell) {
    HtmlHandler handler = HtmlHandler.getHandler(cell.getValue().getStringValue());
    SubxImage image =
        handler.getImage(QInternalModelDocument.getModelDocument(projection.getMatrix().getModel()));
    return ImageFactory.hasAlpha(image.getImage(null));
  }
}
