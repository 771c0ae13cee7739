/*
 * Default header renderer: it leaves version restrictions and default labels to the rest of the
 * chain and draws the header label as text. Node and descriptor headers are drawn the same way,
 * because a descriptor context is passed straight into the node rendering path.
 */
package com.sytalin.pdf.internal.projection;

import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.QProjectionRowColumnAxis;
import com.sytalin.core.iapi.view.spreadsheet.QInternalProjectionRowColumnAxis;
import com.sytalin.engine.api.QNode;
import com.sytalin.pdf.api.Continuation;
import com.sytalin.pdf.api.IPDFTableHeaderRenderer;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.internal.PDFFormatConverter;
import com.sytalin.pdf.internal.matrixview.PDFDefaultCellRenderer;
import com.subx.general.core.api.value.Alignment;

public class PDFDefaultNodeRenderer implements IPDFTableHeaderRenderer {
    @Override
    public <N extends QNode> IPDFVersionRestriction<QAxisNode<N>> getVersionRestriction(
            QProjectionRowColumnAxis axis, QAxisNode<N> axisNode,
            Continuation<IPDFVersionRestriction<QAxisNode<N>>> chain) {
        // Pass-through: the answer comes from later renderers or from the manager's fallback.
        return chain.next();
    }

    @Override
    public IPDFVersionRestriction<QItemDescriptor> getDescriptorVersionRestriction(
            QProjectionRowColumnAxis axis, QItemDescriptor descriptor,
            Continuation<IPDFVersionRestriction<QItemDescriptor>> chain) {
        return chain.next();
    }

    @Override
    public String getDefaultRenderValue(QProjectionRowColumnAxis axis,
                                        QAxisNode<?> axisNode, Continuation<String> chain) {
        return chain.next();
    }

    @Override
    public String getDefaultDescriptorRenderValue(
            QProjectionRowColumnAxis axis, QItemDescriptor descriptor,
            Continuation<String> chain) {
        return chain.next();
    }

    @Override
    public void render(Context context, Continuation<Void> chain) {
        String text = context.getLabel();
        // A null label means nothing is drawn and chain.next() is not called, so the renderers
        // after this one are skipped as well.
        if (text == null) {
            return;
        }

        Alignment.HorizontalAlignment horizontalAutomaticAlignment;
        // The axis must be the internal axis type for this cast. Outline mode left-aligns labels
        // and any other mode centres them. This only sets the automatic alignment given to
        // renderPhrase, which also receives the format.
        if (((QInternalProjectionRowColumnAxis) context.getAxis()).isOutlineMode()) {
            horizontalAutomaticAlignment = Alignment.HorizontalAlignment.Left;
        } else {
            horizontalAutomaticAlignment = Alignment.HorizontalAlignment.Center;
        }

        // convert
        Font font = PDFFormatConverter.convertToFont(context.getFormat(),
                context.getPixelsToPointsConversionFactor(), text);
        // render
        Phrase phrase = new Phrase(text, font);
        // The label is drawn on the text canvas layer.
        PDFDefaultCellRenderer.renderPhrase(phrase, context.getBounds(),
                context.getPixelsToPointsConversionFactor(), context.getCanvas(PdfPTable.TEXTCANVAS),
                context.getFormat(), horizontalAutomaticAlignment);

        // Called after drawing, so later renderers in the chain draw over this label on the same
        // canvases.
        chain.next();
    }

    @Override
    public void renderDescriptor(DescriptorContext context,
                                 Continuation<Void> chain) {
        // This compiles because a DescriptorContext is accepted where a Context is expected; the
        // descriptor's label and format go through the same drawing steps.
        render(context, chain);
    }
}
