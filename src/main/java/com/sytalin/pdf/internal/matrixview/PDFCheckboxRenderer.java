/*
 * Draws cells whose value passes a QBooleanConstraint either as a checkbox icon or as the
 * constraint's true/false text, and hands every other cell on to the chain. getBooleanConstraint
 * is the shared test. getDefaultRenderValue and render both look up the constraint for the cell's
 * location and validate the current value, so a cell this class draws itself gets an empty default
 * value. Icons are loaded once per class and placed centered on the background canvas. Text goes
 * through PDFDefaultCellRenderer.renderPhrase on the text canvas.
 */
package com.sytalin.pdf.internal.matrixview;

import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.api.QValueFactory;
import com.sytalin.engine.api.constraint.QBooleanConstraint;
import com.sytalin.engine.api.constraint.QInputCellConstraintList;
import com.sytalin.pdf.api.Continuation;
import com.sytalin.pdf.api.IPDFTableCellRenderer;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.internal.PDFFormatConverter;
import com.sytalin.render.internal.general.Images;
import com.subx.general.core.api.paint.PaintUtilities;
import com.subx.general.core.api.value.Alignment;

import java.awt.Color;
import java.awt.Image;

public class PDFCheckboxRenderer implements IPDFTableCellRenderer {
  /**
   * Unchecked box, used for a false value when the constraint always shows a box.
   */
  private static final java.awt.Image checkboxIcon =
      Images.instance().getImage("checkbox_unselected.png");
  /**
   * Checked box, used for a true value when the box is always shown.
   */
  private static final java.awt.Image checkedIcon =
      Images.instance().getImage("checkbox_selected.png");
  /**
   * Bare check mark, used for a true value when no box is shown; a false value then draws nothing.
   */
  private static final java.awt.Image checkIcon =
      Images.instance().getImage("check_only.png");

  /**
   * Returns the QBooleanConstraint taken from the cell's input constraint list; callers treat a
   * null result as a cell this renderer does not handle.
   */
  private QBooleanConstraint getBooleanConstraint(QFullProjection projection, QCell cell) {
    QInputCellConstraintList constraints =
        projection.getMatrix().getCellValueConstraint(cell.getLocation());
    return QInputCellConstraintList.Util.getConstraint(constraints, QBooleanConstraint.class);
  }

  @Override
  public QValue getDefaultRenderValue(
      QFullProjection projection, QCell cell, Continuation<QValue> chain) {
    // Uses the same constraint-and-validation test as render, so both decisions agree for any
    // given cell.
    QBooleanConstraint booleanConstraint = getBooleanConstraint(projection, cell);

    // don't render the checkbox, in case of a failed constraint validation
    return booleanConstraint != null && booleanConstraint.validate(cell.getValue()) == null
        ? QValueFactory.cEmptyValue
        : chain.next();
  }

  @Override
  public void render(Context context, Continuation<Void> chain) {
    final QFullProjection projection = context.getProjection();
    final QCell cell = context.getCell();
    QBooleanConstraint constraint = getBooleanConstraint(projection, cell);

    // The cell is a bool cell, and has no constraint violations
    if (constraint != null && constraint.validate(cell.getValue()) == null) {
      QSingleCellFormat format = context.getFormat();
      float conversionFactor = context.getPixelsToPointsConversionFactor();

      // CHECKBOX draws an icon. Every other display type writes getTrueText or getFalseText,
      // centered for ONE_ZERO and left-aligned otherwise. Neither path calls chain.next(), so no
      // later renderer draws over this cell.
      if (constraint.getDisplayType() == QBooleanConstraint.DisplayType.CHECKBOX) {
        renderCheckbox(context, cell, constraint, format, conversionFactor);
      } else {
        String text =
            cell.getValue().getBooleanValue()
                ? constraint.getTrueText()
                : constraint.getFalseText();

        // The font comes from the cell format scaled by the pixel-to-point factor, with the chosen
        // text passed along.
        Font font = PDFFormatConverter.convertToFont(context.getFormat(), conversionFactor, text);

        Phrase phrase = new Phrase(text, font);
        Alignment.HorizontalAlignment autoAlign =
            constraint.getDisplayType() == QBooleanConstraint.DisplayType.ONE_ZERO
                ? Alignment.HorizontalAlignment.Center
                : Alignment.HorizontalAlignment.Left;
        PDFDefaultCellRenderer.renderPhrase(
            phrase,
            context.getBounds(),
            conversionFactor,
            context.getCanvas(PdfPTable.TEXTCANVAS),
            format,
            autoAlign);
      }
    }

    else {
      // With no boolean constraint or a failed validation, the cell is left entirely to the rest
      // of the chain.
      chain.next();
    }
  }

  /**
   * Picks an icon from isAlwaysShowBox and the value, then draws it centered in the cell bounds at
   * its pixel size times conversionFactor. A false value without an always-shown box returns
   * before anything is drawn.
   */
  protected void renderCheckbox(
      Context context,
      QCell cell,
      QBooleanConstraint constraint,
      QSingleCellFormat format,
      float conversionFactor) {
    boolean value = cell.getValue().getBooleanValue();
    Image icon;
    if (constraint.isAlwaysShowBox()) {
      icon = value ? checkedIcon : checkboxIcon;
    } else {
      icon = value ? checkIcon : null;
    }

    if (icon == null) {
      return;
    }
    Rectangle bounds = context.getBounds();

    int imageWidthInPixels = icon.getWidth(null);
    int imageHeightInPixels = icon.getHeight(null);
    // Icon size in points; for example, a 16-pixel icon with factor 0.75 becomes 12 points.
    float width = imageWidthInPixels * conversionFactor;
    float height = imageHeightInPixels * conversionFactor;

    // Centers the icon, and Math.max keeps an icon larger than the cell at the left or bottom edge
    // instead of a negative offset. Example: cell width 40 and icon width 12 give x = 14, while
    // icon width 50 gives x = 0.
    float x = Math.max(0f, (bounds.getWidth() - width) / 2f);
    float y = Math.max(0f, (bounds.getHeight() - height) / 2f);

    try {
      // iText fills the AWT image's transparent pixels with this color, so the icon takes on the
      // cell background.
      Color color = PaintUtilities.getBestMatchingColor(format.getBackgroundColor());
      com.itextpdf.text.Image pdfImage = com.itextpdf.text.Image.getInstance(icon, color);

      // The matrix (width, 0, 0, height) scales the image to the icon size in points, and the last
      // two values place its lower-left corner inside the cell.
      context
          .getCanvas(PdfPTable.BACKGROUNDCANVAS)
          .addImage(pdfImage, width, 0, 0, height, bounds.getLeft() + x, bounds.getBottom() + y);
    } catch (Exception e) {
      // Any failure while converting or drawing the image is rethrown unchecked, which ends the
      // render.
      throw new RuntimeException(e);
    }
  }

  @Override
  public IPDFVersionRestriction<QCell> getCellVersionRestriction(
      QFullProjection projection, QCell cell, Continuation<IPDFVersionRestriction<QCell>> chain) {
    // Adds no version restriction of its own; the answer comes wholly from the chain.
    return chain.next();
  }
}
