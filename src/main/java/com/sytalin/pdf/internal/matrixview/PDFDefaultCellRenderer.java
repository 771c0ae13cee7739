/*
 * Lays a cell's text out in its bounds, both as a renderer in the chain and through static helpers
 * the other renderers call. render formats the value, builds a font with an automatic alignment
 * (right for numbers, left otherwise), and passes a Phrase to renderPhrase. When the font is as
 * tall as the padded area, renderPhrase draws the text clipped at the top of the cell. Otherwise
 * it lays the text out once in simulation to measure where it ends, then draws it for real,
 * shifted for the vertical alignment. drawColumnText and drawTextClipped wrap iText ColumnText and
 * PdfTemplate.
 */
package com.sytalin.pdf.internal.matrixview;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfTemplate;
import com.sytalin.core.api.QFormat;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QValue;
import com.sytalin.pdf.api.Continuation;
import com.sytalin.pdf.api.IPDFTableCellRenderer;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.internal.PDFFormatConverter;
import com.sytalin.pdf.internal.PDFNumberFormatRenderer;
import com.subx.general.core.api.value.Alignment;

import java.awt.Color;

public class PDFDefaultCellRenderer implements IPDFTableCellRenderer {
  /**
   * Tells callers whether renderPhrase fitted the text normally or drew it through a clipping
   * template.
   */
  public static enum RenderResult {
    Normal,
    Clipped
  }

  // -----------------------------------------------------------------------------------------------
  public static RenderResult renderPhrase(
      Phrase phrase,
      Rectangle bounds,
      float pixelsToPointsConversionFactor,
      PdfContentByte canvas,
      QFormat.Single format,
      Alignment.HorizontalAlignment automaticHorizontalAlignment) {
    int hAlign =
        PDFFormatConverter.convertHorizontalAlignment(
            format.getHorizontalAlignment(), automaticHorizontalAlignment);
    // Two pixels of padding converted to points. iText's getLeft(p) and getBottom(p) add it, and
    // getRight(p) and getTop(p) subtract it. Example: factor 0.75 gives 1.5 points on each side,
    // so a cell 12 points high has a padded height of 9.
    float padding = pixelsToPointsConversionFactor * 2.0f;
    Rectangle padded =
        new Rectangle(
            bounds.getLeft(padding),
            bounds.getBottom(padding),
            bounds.getRight(padding),
            bounds.getTop(padding));

    Font font = phrase.getFont();
    // A zero-sized font draws nothing and still counts as a normal result.
    if (font.getSize() == 0.0f) return RenderResult.Normal;

    // still let the text go over a gap line if it is large enough
    if (font.getSize() >= padded.getHeight()) {
      // Keeps the padded left and right edges. The text band starts at the unpadded top and is
      // font size plus 0.1 points tall; a 10-point font in a padded height of 9 takes this path
      // with a 10.1-point band.
      Rectangle textBounds = new Rectangle(padded);
      textBounds.setTop(bounds.getTop());
      textBounds.setBottom(bounds.getTop() - font.getSize() - 0.1F);
      // The clip height is the full cell height, so glyphs may spill into the padding but not out
      // of the cell.
      drawTextClipped(canvas, textBounds, bounds.getHeight(), phrase, hAlign);
      return RenderResult.Clipped;
    } else {
      Rectangle finalBounds = new Rectangle(padded);
      // This first pass only simulates layout, and the returned Y line is where the text would
      // end. Example: padded bottom 100, padded top 130 and text ending at 110 leave 10 points
      // free.
      float bottomOfText = drawColumnText(canvas, padded, phrase, hAlign, true);
      switch (format.getVerticalAlignment()) {
        case Middle:
          // Middle moves the top down by half the free space: (110 - 100) / 2 = 5, so the top
          // becomes 125.
          float adjustment = (bottomOfText - padded.getBottom()) / 2.0f;
          finalBounds.setTop(padded.getTop() - adjustment);
          break;
        case Bottom:
          // Bottom moves the top down by all of the free space, to 120 in the same example, so the
          // text ends at the padded bottom.
          adjustment = bottomOfText - padded.getBottom();
          finalBounds.setTop(padded.getTop() - adjustment);
          break;
        case Top:
          /* fall thru */
        default:
          break;
      }
      // The second pass draws for real from the adjusted top; Top and any other alignment use the
      // padded bounds unchanged.
      drawColumnText(canvas, finalBounds, phrase, hAlign, false);
      return RenderResult.Normal;
    }
  }

  // -----------------------------------------------------------------------------------------------
  public static float drawColumnText(
      PdfContentByte parent, Rectangle rect, Phrase p, int horizontalAlignment, boolean simulate) {
    ColumnText ct;
    try {
      ct = new ColumnText(parent);
      ct.setLeading(0.0f, 1.0f);
      ct.setSimpleColumn(rect);
      ct.setText(p);
      ct.setAlignment(horizontalAlignment);
      ct.go(simulate);
      return ct.getYLine();
    } catch (DocumentException de) {
      throw new ExceptionConverter(de);
    }
  }

  // -----------------------------------------------------------------------------------------------
  public static void drawTextClipped(
      PdfContentByte canvas, Rectangle rect, float clipHeight, Phrase p, int horizontalAlignment) {
    // The template is rect's width wide and clipHeight tall, and anything drawn outside it is cut
    // off when the template is placed.
    PdfTemplate tmp = canvas.createTemplate(rect.getWidth(), clipHeight);
    // The text area sits at the top of the template, from clipHeight minus rect's height up to
    // clipHeight.
    drawColumnText(
        tmp,
        new Rectangle(0, clipHeight - rect.getHeight(), rect.getWidth(), clipHeight),
        p,
        horizontalAlignment,
        false);
    // Placing the template at rect's top minus clipHeight lines its top edge up with rect's top.
    canvas.addTemplate(tmp, rect.getLeft(), rect.getTop() - clipHeight);
  }

  // -----------------------------------------------------------------------------------------------
  @Override
  public IPDFVersionRestriction<QCell> getCellVersionRestriction(
      QFullProjection projection, QCell cell, Continuation<IPDFVersionRestriction<QCell>> chain) {
    return chain.next();
  }

  // -----------------------------------------------------------------------------------------------
  @Override
  public QValue getDefaultRenderValue(
      QFullProjection projection, QCell cell, Continuation<QValue> chain) {
    // Adds nothing of its own; the default value comes from the chain unchanged.
    return chain.next();
  }

  // -----------------------------------------------------------------------------------------------
  @Override
  public void render(Context renderContext, Continuation<Void> chain) {
    // check if we should not render the value
    QValue value = renderContext.getValue();
    // A null text returns without drawing and without calling chain.next().
    String text =
        getFormattedValue(
            value,
            renderContext.getCanvas(PdfPTable.BASECANVAS),
            renderContext.getBounds(),
            renderContext.getFormat(),
            renderContext.getPixelsToPointsConversionFactor());
    if (text == null) return;

    Font font =
        PDFFormatConverter.convertToFont(
            renderContext.getFormat(),
            renderContext.getPixelsToPointsConversionFactor(),
            text);

    // The number format may give a text color for this particular number; null keeps the color
    // from the cell format.
    if (value.isNumber()) {
      Color overrideColor =
          renderContext.getFormat().getNumberFormat().getTextColor(value.getNumberValue());
      if (overrideColor != null)
        font.setColor(PDFFormatConverter.convertToBaseColor(overrideColor));
    }
    // Automatic alignment handed to renderPhrase: right for numbers, left for everything else.
    Alignment.HorizontalAlignment horizontalAutomaticAlignment =
        value.isNumber() ? Alignment.HorizontalAlignment.Right : Alignment.HorizontalAlignment.Left;
    Phrase phrase = new Phrase(text, font);

    renderPhrase(
        phrase,
        renderContext.getBounds(),
        renderContext.getPixelsToPointsConversionFactor(),
        renderContext.getCanvas(PdfPTable.TEXTCANVAS),
        renderContext.getFormat(),
        horizontalAutomaticAlignment);

    // Unlike the null-text case, the chain continues after the text is drawn.
    chain.next();
  }

  // -----------------------------------------------------------------------------------------------
  protected static String getFormattedValue(
      QValue value,
      PdfContentByte canvas,
      Rectangle rect,
      QSingleCellFormat cellFormat,
      float scaleFactor) {
    String formatted = null;
    if (value.isError()) formatted = value.getErrorValue();
    else if (value.isString()) formatted = value.getStringRepresentation();
    else if (!value.isEmpty())
      formatted =
          PDFNumberFormatRenderer.renderNumberForPDF(
              canvas, rect, cellFormat.getNumberFormat(), value, cellFormat, scaleFactor);
    return formatted;
  }
}
