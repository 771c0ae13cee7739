/*
 * Runs the registered table-cell renderers as a chain for three tasks: finding a cell's PDF
 * version restriction, choosing the value to render, and drawing the cell. Each public method
 * builds a Continuation whose iterator walks the renderers list from its start. A renderer
 * receives that continuation and calls next() to hand the request to the renderer after it, or
 * returns without calling it to stop the chain. Each call gets a fresh iterator, so calls never
 * share a chain position. The private constructor leaves the static instance as the only one.
 */
package com.sytalin.pdf.internal.matrixview;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QValue;
import com.sytalin.pdf.api.Continuation;
import com.sytalin.pdf.api.IPDFTableCellRenderer;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.NoVersionRestriction;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;
import com.sytalin.pdf.internal.AbstractRenderManager;

import java.util.Iterator;

/**
 * Render Manager for {@link IPDFTableCellRenderer}s
 * This class is responsible for querying the active renderers and call them
 * in order, each one through the chain.
 */
public class PDFTableCellRenderManager extends AbstractRenderManager<IPDFTableCellRenderer> {
	/**
	 * Created eagerly during class initialization, so instance() needs no locking and always
	 * returns this same object.
	 */
	private static final PDFTableCellRenderManager cInstance = new PDFTableCellRenderManager();


	public static PDFTableCellRenderManager instance(){
		return cInstance;
	}

	private PDFTableCellRenderManager() {
	}



	@Override
	protected String getExtensionPoint() {
		// Identifier this manager reports as its extension point for cell renderers.
		return "com.sytalin.pdf.tableCellRenderer";
	}

	/**
	 * Bundles the render arguments into one Context that is handed to every renderer in a single
	 * render call, so all renderers in the chain see the same objects.
	 */
	private IPDFTableCellRenderer.Context createContext(PdfContentByte[] canvases, PdfWriter writer,
													   QFullProjection projection, QCell cell, QValue value,
													   Rectangle bounds, float conversionFactor,
													   PDFVersionInformation.Version version) {

		return new IPDFTableCellRenderer.Context() {
			private QSingleCellFormat format;

			@Override
			public PdfContentByte getCanvas(int layer) {
				// layer indexes the caller's canvas array directly; an index outside it throws
				// ArrayIndexOutOfBoundsException.
				return canvases[layer];
			}

			@Override
			public PdfWriter getPdfWriter() {
				return writer;
			}

			@Override
			public QFullProjection getProjection() {
				return projection;
			}

			@Override
			public Rectangle getBounds() {
				return bounds;
			}

			@Override
			public QCell getCell() {
				return cell;
			}

			@Override
			public QSingleCellFormat getFormat() {
				// The format is looked up from the projection only on the first request and reused
				// after that, so renderers that never ask for it cost no lookup.
				if (format == null) {
					format = projection.getCellFormat(cell);
				}
				return format;
			}

			@Override
			public QValue getValue() {
				return value;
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

	public IPDFVersionRestriction<QCell> getVersionRestriction(final QFullProjection projection,
            final QCell cell) {
        return new Continuation<IPDFVersionRestriction<QCell>>() {
			Iterator<RendererEntry<IPDFTableCellRenderer>> iterator = renderers
                    .iterator();

            @Override
			public IPDFVersionRestriction<QCell> next() {
                if (iterator.hasNext()) {
                    return iterator.next().renderer.getCellVersionRestriction(
                            projection, cell, this);
                }
				// Reached when the list is empty or the last renderer delegates onward; the cell
				// then carries no version restriction.
				return new NoVersionRestriction<QCell>(cell);
            }
        }.next();
    }

	public QValue getDefaultRenderValue(final QFullProjection projection, final QCell cell) {
		QValue defaultValue = new Continuation<QValue>() {
			Iterator<RendererEntry<IPDFTableCellRenderer>> iterator = renderers
					.iterator();

			@Override
			public QValue next() {
				if (iterator.hasNext()) {
					return iterator.next().renderer.getDefaultRenderValue(
							projection, cell, this);
				}
				return null;
			}
		}.next();

		// A null from the chain means no renderer chose a value, so the cell's own value is used;
		// for example, with no renderers registered this returns cell.getValue().
		return defaultValue == null ? cell.getValue(): defaultValue;
	}

	public void render(final PdfContentByte[] canvases, PdfWriter writer,
			final QFullProjection projection, final QCell cell, QValue value,
			final Rectangle bounds, float conversionFactor,
			PDFVersionInformation.Version version) {
		final IPDFTableCellRenderer.Context context = createContext(canvases,
				writer, projection, cell, value, bounds, conversionFactor,
				version);

		new Continuation<Void>() {
			Iterator<RendererEntry<IPDFTableCellRenderer>> iterator = renderers
                    .iterator();

            @Override
			public Void next() {
                if (iterator.hasNext()) {
					// The renderer's return is ignored; drawing goes on only if this renderer
					// calls next() itself, and once the iterator is exhausted nothing more
					// happens.
					iterator.next().renderer.render(context, this);
                }
				return null;
            }
        }.next();

	}
}
