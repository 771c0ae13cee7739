/*
 * Runs the registered table-header renderers as a chain for row/column axis nodes and for item
 * descriptors, covering version restriction lookup, default label choice and drawing. Every public
 * method builds an anonymous Continuation with its own iterator over the renderers list. A
 * renderer receives it and calls next() to pass the request on, or returns its own result to end
 * the chain. When the iterator runs out, restriction lookups fall back to a NoVersionRestriction,
 * label lookups to the node name or the descriptor's string value, and drawing simply stops.
 */
package com.sytalin.pdf.internal.projection;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.sytalin.core.api.QFormat;
import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.QProjectionRowColumnAxis;
import com.sytalin.engine.api.QNode;
import com.sytalin.pdf.api.Continuation;
import com.sytalin.pdf.api.IPDFTableHeaderRenderer;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.NoVersionRestriction;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;
import com.sytalin.pdf.internal.AbstractRenderManager;

import java.util.Iterator;

/**
 * Render Manager for {@link IPDFTableHeaderRenderer}s
 * This class is responsible for querying the active renderers and call them
 * in order, each one through the chain.
 */
public class PDFTableHeaderRenderManager extends AbstractRenderManager<IPDFTableHeaderRenderer> {
	/**
	 * Created eagerly during class initialization; the private constructor makes it the only
	 * instance.
	 */
	private static final PDFTableHeaderRenderManager cInstance = new PDFTableHeaderRenderManager();


	public static PDFTableHeaderRenderManager instance(){
		return cInstance;
	}

	private PDFTableHeaderRenderManager() {
	}

	@Override
	protected String getExtensionPoint() {
		// Identifier this manager reports as its extension point for header renderers.
		return "com.sytalin.pdf.tableHeaderRenderer";
	}

	/**
	 * Wraps the drawing arguments in one Context shared by every renderer in a single render call;
	 * unlike the cell manager's context, the format comes from the caller rather than being looked
	 * up.
	 */
	private IPDFTableHeaderRenderer.Context createContext(PdfContentByte[] canvases,
														 QProjectionRowColumnAxis axis, QAxisNode<?> node,
														 String label, Rectangle bounds, QFormat.Single format,
														 float conversionFactor, PDFVersionInformation.Version version) {
		return new IPDFTableHeaderRenderer.Context() {
			@Override
			public PdfContentByte getCanvas(int layer) {
				// layer indexes the caller's canvases array; an index outside it throws
				// ArrayIndexOutOfBoundsException.
				return canvases[layer];
			}

			@Override
			public QFormat.Single getFormat() {
				return format;
			}

			@Override
			public Rectangle getBounds() {
				return bounds;
			}

			@Override
			public QAxisNode<? extends QNode> getAxisNode() {
				return node;
			}

			@Override
			public String getLabel() {
				return label;
			}

			@Override
			public QProjectionRowColumnAxis getAxis() {
				return axis;
			}

			@Override
			public float getPixelsToPointsConversionFactor() {
				return conversionFactor;
			}

			@Override
			public PDFVersionInformation.Version getPDFVersion() {
				return version;
			}
		};
	}


	private IPDFTableHeaderRenderer.DescriptorContext createDescriptorContext(PdfContentByte[] canvases,
														 QProjectionRowColumnAxis axis, QItemDescriptor descriptor,
														 String label, Rectangle bounds, QFormat.Single format,
														 float conversionFactor, PDFVersionInformation.Version version) {
		return new IPDFTableHeaderRenderer.DescriptorContext() {
			@Override
			public PdfContentByte getCanvas(int layer) {
				return canvases[layer];
			}

			@Override
			public QFormat.Single getFormat() {
				return format;
			}

			@Override
			public Rectangle getBounds() {
				return bounds;
			}

			@Override
			public QAxisNode<? extends QNode> getAxisNode() {
				// The axis node is not stored separately but is read from the descriptor on every
				// call.
				return descriptor.getAxisNode();
			}

			@Override
			public QItemDescriptor getItemDescriptor() {
				return descriptor;
			}


			@Override
			public String getLabel() {
				return label;
			}

			@Override
			public QProjectionRowColumnAxis getAxis() {
				return axis;
			}

			@Override
			public float getPixelsToPointsConversionFactor() {
				return conversionFactor;
			}

			@Override
			public PDFVersionInformation.Version getPDFVersion() {
				return version;
			}
		};
	}

	public <N extends QNode> IPDFVersionRestriction<QAxisNode<N>> getVersionRestriction(
            final QProjectionRowColumnAxis axis, final QAxisNode<N> axisNode) {
        return new Continuation<IPDFVersionRestriction<QAxisNode<N>>>() {
			Iterator<RendererEntry<IPDFTableHeaderRenderer>> iterator = renderers.iterator();

            @Override
			public IPDFVersionRestriction<QAxisNode<N>> next() {
                if (iterator.hasNext()) {
                    return iterator.next().renderer.getVersionRestriction(axis, axisNode, this);
                }
				// Reached when no renderer is registered or the last one delegates onward; the
				// node then has no version restriction.
				return new NoVersionRestriction<QAxisNode<N>>(axisNode);
            }
        }.next();

	}

    public IPDFVersionRestriction<QItemDescriptor> getDescriptorVersionRestriction(
            final QProjectionRowColumnAxis axis, final QItemDescriptor descriptor) {
        return new Continuation<IPDFVersionRestriction<QItemDescriptor>>() {
			Iterator<RendererEntry<IPDFTableHeaderRenderer>> iterator = renderers.iterator();

            @Override
			public IPDFVersionRestriction<QItemDescriptor> next() {
                if (iterator.hasNext()) {
                    return iterator.next().renderer.getDescriptorVersionRestriction(axis, descriptor, this);
                }
				// Same fallback for descriptors: an exhausted chain yields no restriction.
				return new NoVersionRestriction<QItemDescriptor>(descriptor);
            }
        }.next();

    }


	public String getDefaultRenderLabel(final QProjectionRowColumnAxis axis, final QAxisNode<?> node) {
		String defaultLabel = new Continuation<String>() {
			Iterator<RendererEntry<IPDFTableHeaderRenderer>> iterator = renderers.iterator();

			@Override
			public String next() {
				if (iterator.hasNext()) {
					return iterator.next().renderer.getDefaultRenderValue(axis, node, this);
				}
				return null;
			}
		}.next();
		// A null from the chain selects the node's own name; for example, if every renderer just
		// calls chain.next(), as PDFDefaultNodeRenderer does, the label is
		// node.getNode().getName().
		return defaultLabel == null ? node.getNode().getName() : defaultLabel;
	}

    public String getDefaultDescriptorRenderLabel(final QProjectionRowColumnAxis axis, final QItemDescriptor descriptor) {
        String defaultLabel = new Continuation<String>() {
			Iterator<RendererEntry<IPDFTableHeaderRenderer>> iterator = renderers.iterator();

            @Override
			public String next() {
                if (iterator.hasNext()) {
                    return iterator.next().renderer.getDefaultDescriptorRenderValue(axis, descriptor, this);
                }
                return null;
            }
        }.next();
        // With no renderer supplying a label, the descriptor's getStringValue() is used instead.
        return defaultLabel == null ? descriptor.getStringValue() : defaultLabel;
    }


	public void render(final PdfContentByte[] canvases, final QProjectionRowColumnAxis axis,
					   final QAxisNode<?> node, final String renderedLabel, final Rectangle bounds,
					   final QFormat.Single format, float conversionFactor, PDFVersionInformation.Version version) {

		// The label passed in is what renderers see through getLabel(); a null label makes
		// PDFDefaultNodeRenderer draw nothing and end the chain.
		final IPDFTableHeaderRenderer.Context context = createContext(canvases, axis, node,
				renderedLabel, bounds, format, conversionFactor, version);

		new Continuation<Void>() {
			Iterator<RendererEntry<IPDFTableHeaderRenderer>> iterator = renderers
                    .iterator();

            @Override
			public Void next() {
                if (iterator.hasNext()) {
					// Only the first renderer is called from here; each further one runs only if
					// the one before it calls next().
					iterator.next().renderer.render(context, this);
                }
                return null;
            }
        }.next();
	}


    public void renderDescriptor(final PdfContentByte[] canvases, final QProjectionRowColumnAxis axis,
                                 final QItemDescriptor descriptor, String renderedLabel, final Rectangle bounds,
                                 final QFormat.Single format, float conversionFactor, PDFVersionInformation.Version version) {

        // The descriptor context also exposes the descriptor itself, and it derives the axis node
        // from that descriptor.
        final IPDFTableHeaderRenderer.DescriptorContext context = createDescriptorContext(canvases, axis, descriptor,
                renderedLabel, bounds, format, conversionFactor, version);

        new Continuation<Void>() {
			Iterator<RendererEntry<IPDFTableHeaderRenderer>> iterator = renderers
                    .iterator();

            @Override
			public Void next() {
                if (iterator.hasNext()) {
                    // Descriptor headers go through renderDescriptor rather than render, so a
                    // renderer can treat them apart from node headers.
                    iterator.next().renderer.renderDescriptor(context, this);
                }
                return null;
            }
        }.next();

    }
}
