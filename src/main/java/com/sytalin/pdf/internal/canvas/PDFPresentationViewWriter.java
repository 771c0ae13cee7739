/*
 * Turns a presentation view's canvas into PDF pages. The constructor runs initialize, which
 * word-wraps the canvas's matrix-view objects, synchronizes snap/glue bounds and the remaining
 * objects' bounds, then picks a pixel-to-point conversion factor and splits the canvas into page
 * rectangles measured in canvas pixels. writeUsingRenderer renders the whole canvas once into one
 * scaled template. For each page rectangle, it cuts a sub-template out of that template, adds
 * header and footer content, and places the result at the page's margin position. The pages list
 * and conversionFactor are set only by initialize and are read by getNumberOfPages and the write
 * path.
 */
package com.sytalin.pdf.internal.canvas;

import com.itextpdf.awt.SubxPdfGraphics2D;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfTemplate;
import com.sytalin.canvas.core.iapi.QInternalCanvas;
import com.sytalin.canvas.core.iapi.QInternalMatrixCanvasObject;
import com.sytalin.canvas.core.iapi.QInternalMatrixViewCanvasObject;
import com.sytalin.canvas.core.internal.SytalinCanvas;
import com.sytalin.canvas.render.internal.MatrixCanvasObjectRenderer;
import com.sytalin.canvas.render.internal.MatrixSnapGlueSynchronizer;
import com.sytalin.chartgrid.core.iapi.canvas.QInternalChartGridCanvasObject;
import com.sytalin.chartgrid.render.internal.canvas.ChartGridCanvasRenderer;
import com.sytalin.core.iapi.print.QPageFormat;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;
import com.sytalin.pdf.internal.AbstractPDFViewWriter;
import com.sytalin.pdf.internal.PDFHeaderFooterPageable;
import com.sytalin.pdf.internal.SytalinPdfWriter;
import com.sytalin.presentation.core.api.QPresentationView;
import com.sytalin.render.iapi.grid.WordWrapper;
import com.subx.canvas.core.iapi.XInternalCanvas;
import com.subx.canvas.render.api.ICanvasObjectRenderer;
import com.subx.canvas.render.api.XCanvasParentRenderer;
import com.subx.canvas.render.api.XCanvasRenderer;
import com.subx.canvas.render.iapi.CanvasRendererManager;
import com.subx.canvas.render.iapi.ShapeRenderer;
import com.subx.general.core.api.geom.SubxRectangle;
import com.subx.general.core.api.print.XPageFormat;
import com.subx.general.core.api.progress.ThreadProgressManager;
import com.subx.general.core.api.property.XAnonymousPropertyStore;
import com.subx.general.core.iapi.collection.CollectionUtilities;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Writer that produces PDF content for {@link QPresentationView}s.
 */
public class PDFPresentationViewWriter extends AbstractPDFViewWriter<QPresentationView> {
    /**
     * The view's canvas, stored as the internal canvas type; addExternalContent also casts it to
     * SytalinCanvas to reach its matrix.
     */
    QInternalCanvas canvas;
    /**
     * Page regions in canvas pixel coordinates, with y growing downward; the list's size is the
     * page count and its order is the output order.
     */
    private List<Rectangle> pages;
    /**
     * Multiplier from canvas pixels to PDF points, used for every template size and offset; in
     * print-to-fit mode it also includes the fit scale.
     */
    private float conversionFactor;

    /**
     * Create a writer for the given view
     * @param document The view
     */
    public PDFPresentationViewWriter(QPresentationView document) {
        super(document);
        // The canvas must be assigned before initialize runs, because initialize reads it.
        this.canvas = (QInternalCanvas) document.getSytalinCanvas();
        initialize();
    }

    @Override
    public PDFVersionInformation getVersionInformation() {
        return new PDFVersionInformation() {
            @Override
            public PDFVersionInformation.Version getPreferredVersion() {
                return PDFVersionInformation.Version.PDF1_7;
            }
        };
    }

    @Override
    public int getNumberOfPages() {
        // Valid as soon as construction finishes, since the constructor has already filled pages
        // through initialize.
        return pages.size();
    }

    /**
     * Perform initialization steps prior to page output
     */
    protected void initialize() {
        QPageFormat pageFormat = getPageFormat();
        final XInternalCanvas xcanvas = canvas.getXCanvas();
        // The list is copied so that removeAll below can drop objects without touching the
        // canvas's own collection.
        List<QInternalMatrixCanvasObject> matrixViewObjects = new ArrayList<QInternalMatrixCanvasObject>(canvas.getMatrixViewObjects());
        
        // do word wrapping
        withTemporaryGraphicsForTextMeasurement(graphics -> {
            // Only matrix-view objects get word wrapping; their projections are wrapped with a
            // graphics used for text measurement, before any bounds are synchronized from them.
            CollectionUtilities.restrict(matrixViewObjects, QInternalMatrixViewCanvasObject.class)
                    .map(QInternalMatrixViewCanvasObject::getProjection)
                    .forEach((view) -> WordWrapper.processAllWordWrap(view, graphics));
        });
        
        // now perform snap/glue synchronization
        matrixViewObjects.removeAll(MatrixSnapGlueSynchronizer.synchronizeBounds(canvas));

        // Having done the word wrapping, we can update sizes and positions of the remaining objects
        for (QInternalMatrixCanvasObject obj : matrixViewObjects) {
            // Objects already handled by the snap/glue step were removed above, so each remaining
            // object has its bounds updated by its own renderer; an object whose renderer is
            // neither type is left unchanged.
            final ICanvasObjectRenderer renderer = CanvasRendererManager.getInstance().getRenderer(obj);
            if (renderer instanceof MatrixCanvasObjectRenderer) {
                ((MatrixCanvasObjectRenderer) renderer).synchronizeObjectBounds(obj);
            }
            // The object is cast to the chart-grid canvas type to match this renderer's
            // synchronize method.
            if (renderer instanceof ChartGridCanvasRenderer) {
                ((ChartGridCanvasRenderer) renderer).synchronizeObjectBounds((QInternalChartGridCanvasObject) obj);
            }
        }
        
        SubxRectangle canvasBounds = xcanvas.getCanvasBounds();
        final float canvasWidth = (float) canvasBounds.getWidth();
        final float canvasHeight = (float) canvasBounds.getHeight();
        
        // Print-to-fit derives one scale from the desired page counts. Example: 2 pages across,
        // body width 540, canvas width 1000 gives 540*2/750 = 1.44, which is clamped to 1.0; with
        // pages down unlimited, the factor is 0.75, so each page covers 720 pixels and pagesAcross
        // = ceil(1000/720) = 2.
        if (((XPageFormat) pageFormat).getPrintMode() == XPageFormat.PrintMode.PrintToFit) {
            float xScale = calculateScale(((XPageFormat) pageFormat).getDesiredPagesAcross(),
                                          pageFormat.getBodyWidth(),
                                          0.75f * canvasWidth);
            float yScale = calculateScale(((XPageFormat) pageFormat).getDesiredPagesDown(),
                                          pageFormat.getBodyHeight(),
                                          0.75f * canvasHeight);
            // The smaller scale is used in both directions, so the canvas keeps its aspect ratio
            // and fits both the across and down limits.
            this.conversionFactor = 0.75f * Math.min(xScale, yScale);
            // Rounding up gives a partial last column or row its own page.
            int pagesAcross = (int) Math.ceil(canvasWidth / (pageFormat.getBodyWidth() / this.conversionFactor));
            int pagesDown = (int) Math.ceil(canvasHeight / (pageFormat.getBodyHeight() / this.conversionFactor));
            pages = new ArrayList<>(pagesAcross * pagesDown);
            double pageWidth = pageFormat.getBodyWidth() / this.conversionFactor;
            double pageHeight = pageFormat.getBodyHeight() / this.conversionFactor;
            double y = 0;
            for (int vPage = 0; vPage < pagesDown; ++vPage) {
                double x = 0;
                for (int hPage = 0; hPage < pagesAcross; ++hPage) {
                    // Coordinates are kept in doubles and truncated only when each rectangle is
                    // built, so truncation does not add up across pages.
                    pages.add(new Rectangle((int) x, (int) y, (int) pageWidth, (int) pageHeight));
                    x += pageWidth;
                }
                y+= pageHeight;
            }
        } else {
            // In other modes the page format's own pixel-to-point factor is used, and the canvas
            // splits itself into pages of the body size.
            this.conversionFactor = (float) ((XPageFormat) pageFormat).getPixelsToPointsConversionFactor();
            this.pages = xcanvas.getPages(((XPageFormat) pageFormat).getBodySize(), conversionFactor);
        }
    }

    /**
     * Calculate the scale for 'fit to page' printing
     */
    private static float calculateScale(int pages, double bodySize, double contentsSize) {
        // Integer.MAX_VALUE means no page limit in that direction, so no shrinking is needed.
        if (pages == Integer.MAX_VALUE) {
            return 1.0f;
        }
        else {
            // Clamped to 1.0 so fitting never enlarges the content, and floored to three decimals
            // so rounding cannot push content past the pages; for example, 540*1/760 = 0.7105
            // becomes 0.710.
            return (float)Math.floor(Math.min(bodySize * pages / contentsSize, 1.0) * 1000) / 1000;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void write(final SytalinPdfWriter writer) throws DocumentException {
        writeUsingRenderer(writer);
    }
    
    /**
     * Write the document using the renderer on the presentation view.
     * Pages will be clipped rather than scaled in each direction independently.
     * @param writer
     * @throws DocumentException
     */
    protected void writeUsingRenderer(final SytalinPdfWriter writer) throws DocumentException {
            // Turned on for this thread while rendering and reset in the finally block, even when
            // cancellation or an error leaves the method early.
            ShapeRenderer.setRenderTextInThisThread(true);
            try {
                QPageFormat pageFormat = getPageFormat();
                XInternalCanvas xCanvas = canvas.getXCanvas();
                SubxRectangle canvasBounds = xCanvas.getCanvasBounds();
                float canvasWidth = (float) canvasBounds.getWidth();
                float canvasHeight = (float) canvasBounds.getHeight();

                XCanvasRenderer render = (XCanvasRenderer) CanvasRendererManager.getInstance().getRenderer(xCanvas);
                XAnonymousPropertyStore props = XAnonymousPropertyStore.cLinkedPropertyStoreFactory.create();
                props.set(XCanvasParentRenderer.RENDER_CHILDREN, Boolean.TRUE);
                // A single template for the whole canvas, in points; every page later reuses it as
                // a clipped window.
                PdfTemplate template = writer.getDirectContent().createTemplate(this.conversionFactor * canvasWidth, this.conversionFactor * canvasHeight);
                SubxPdfGraphics2D G2D = new SubxPdfGraphics2D(template, this.conversionFactor * canvasWidth, this.conversionFactor * canvasHeight);
                try {
                    // Scaling the graphics lets the renderers draw in canvas pixels while the
                    // output lands in points.
                    G2D.scale(this.conversionFactor, this.conversionFactor);
                    // we want to render the background for the whole canvas, then render each page as its own template,
                    // and that each template includes the background of the full canvas
                    render.renderCanvasBackground(G2D, xCanvas, canvasBounds, false);
                    // Gives cancellation a chance between the background pass and the full render.
                    ThreadProgressManager.getCurrent().checkCanceled();

                    render.render(G2D, xCanvas, props);
                } finally {
                    // Disposing in finally ends the drawing into the template even if rendering
                    // fails.
                    G2D.dispose();
                }
                int pageNum = 0;
                for (Rectangle pageBounds: pages) {
                    ThreadProgressManager.getCurrent().checkCanceled();
                    PdfTemplate pageBody = writer.getDirectContent().createTemplate(this.conversionFactor * pageBounds.width, this.conversionFactor * pageBounds.height);
                    // The full template is shifted so that this page's region sits at the page
                    // template's origin, and the page template's size clips the rest. PDF y grows
                    // upward, so the vertical shift uses the gap below the page: with canvas
                    // height 1000, a page at y 0 with height 720, and factor 0.75, the shift is
                    // -0.75*(1000-720) = -210.
                    pageBody.addTemplate(template, -this.conversionFactor * pageBounds.x, -this.conversionFactor * (canvasHeight - (float) pageBounds.getMaxY()));
                    
                    float x = writer.getPageSize().getLeft((float) pageFormat.getLeftMargin());
                    // y is the bottom of the page body, chosen so that its top meets the top
                    // margin.
                    float y = writer.getPageSize().getTop((float) pageFormat.getTopMargin()) - this.conversionFactor * pageBounds.height;
                    if (pageFormat.isCenterHorizontally()) {
                        // Centering uses only the part of the page that holds canvas content.
                        // Example: canvas width 1000, page x 720, width 720 leaves 280 pixels,
                        // which is 210 points at factor 0.75; with body width 540, the page shifts
                        // right by 165.
                        x += (pageFormat.getBodyWidth() - this.conversionFactor * Math.min(canvasWidth - pageBounds.x, pageBounds.width)) / 2.0;
                    }
                    if (pageFormat.isCenterVertically()) {
                        // Subtracting moves the body down, because PDF y grows upward.
                        y -= (pageFormat.getBodyHeight() - this.conversionFactor * Math.min(canvasHeight - pageBounds.y, pageBounds.height)) / 2.0;
                    }
                    
                    // Page numbers passed to header and footer start at 0, and external content is
                    // added before the page body.
                    addExternalContent(pageNum++, writer);
                    writer.getDirectContent().addTemplate(pageBody, x, y);
                    
                    // Each page rectangle becomes its own PDF page.
                    writer.newPage();
                }
            } finally {
                ShapeRenderer.setRenderTextInThisThread(false);
            }
    }
    
    /**
     * Add any externally-generated contents for the indicated page
     * @param pageNumber The page number
     * @param writer
     */
    protected void addExternalContent(int pageNumber, final SytalinPdfWriter writer) {
        QPageFormat pageFormat = getPageFormat();
        
        // A fresh pageable is built on every call, carrying the total page count so header and
        // footer text can refer to it.
        PDFHeaderFooterPageable pageable = new PDFHeaderFooterPageable(((SytalinCanvas) canvas).getMatrix(), canvas.getSlicer(), canvas.getEnvironment(), getNumberOfPages());
        if (pageFormat.isShowHeader()) {
            addHeaderFooter(pageFormat.getHeader(), pageFormat.getHeaderBounds(), pageable, pageNumber, writer);
        }
        if (pageFormat.isShowFooter()) {
            addHeaderFooter(pageFormat.getFooter(), pageFormat.getFooterBounds(), pageable, pageNumber, writer);
        }
    }
}
