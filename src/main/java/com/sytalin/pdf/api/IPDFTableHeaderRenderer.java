/*
 * Contract for header renderers, chained in the same way as cell renderers: every method gets a
 * Continuation whose next() defers to the following renderer. Its calls come in two parallel sets,
 * one for axis nodes and one for item descriptors. Each set covers a version restriction, a
 * default label and the drawing.
 */
package com.sytalin.pdf.api;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.sytalin.core.api.QFormat;
import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.QProjectionRowColumnAxis;
import com.sytalin.engine.api.QNode;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;

/** Renders the row and column headers of a projection into a PDF table; registered at the extension point com.sytalin.pdf.tableHeaderRenderer. */
public interface IPDFTableHeaderRenderer
{
	interface Context
	{
		PdfContentByte getCanvas(int layer);

		QFormat.Single getFormat();

		Rectangle getBounds();

		QAxisNode<? extends QNode> getAxisNode();

		String getLabel();

		QProjectionRowColumnAxis getAxis();

		float getPixelsToPointsConversionFactor();

		PDFVersionInformation.Version getPDFVersion();
	}

	/**
	 * Context for drawing an item descriptor; it adds the descriptor to everything the context of
	 * a node header carries.
	 */
	interface DescriptorContext extends Context
	{
		QItemDescriptor getItemDescriptor();
	}

	<N extends QNode> IPDFVersionRestriction<QAxisNode<N>> getVersionRestriction(QProjectionRowColumnAxis axis, QAxisNode<N> axisNode,
			Continuation<IPDFVersionRestriction<QAxisNode<N>>> chain);

	IPDFVersionRestriction<QItemDescriptor> getDescriptorVersionRestriction(QProjectionRowColumnAxis axis, QItemDescriptor descriptor,
			Continuation<IPDFVersionRestriction<QItemDescriptor>> chain);

	/**
	 * Unlike getVersionRestriction, this takes a wildcard-typed node and needs no type parameter.
	 */
	String getDefaultRenderValue(QProjectionRowColumnAxis axis, QAxisNode<?> axisNode, Continuation<String> chain);

	String getDefaultDescriptorRenderValue(QProjectionRowColumnAxis axis, QItemDescriptor descriptor, Continuation<String> chain);

	void render(Context context, Continuation<Void> chain);

	/**
	 * The descriptor counterpart of render, and it receives the richer context.
	 */
	void renderDescriptor(DescriptorContext context, Continuation<Void> chain);
}
