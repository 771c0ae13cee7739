/*
 * Renders a projected spreadsheet view into a PDF as an iText table that is split across pages by
 * a page calculator. All work uses a private clone of the view's projection, built on first use
 * with collapsed nodes hidden and scale 1.0. write walks the current sheet in canonical order
 * through SheetVisitor. Header nodes, descriptors and empty areas become cells through addCell,
 * while data cells are handed to the subclass's addCellForRowColumn. Each cell's CellRendererEvent
 * draws its content and then its borders at layout time. Pixel sizes are turned into PDF points by
 * a scale factor that is set together with the page calculator, and cleanup releases the clone.
 */
package com.sytalin.pdf.internal.projection;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.sytalin.core.api.QFormat;
import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.QProjectionRowColumnAxis;
import com.sytalin.core.api.grid.format.QBasicFormat;
import com.sytalin.core.api.grid.format.QItemDescriptorFormat;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.core.iapi.print.PageOffset;
import com.sytalin.core.iapi.print.QMatrixGridPageFormat;
import com.sytalin.core.iapi.print.SpreadsheetPageCalculator;
import com.sytalin.core.iapi.view.QInternalProjectedView;
import com.sytalin.core.iapi.view.spreadsheet.GridStyleConstants;
import com.sytalin.core.iapi.view.spreadsheet.ProjectionAxisBreadthFirstVisitor;
import com.sytalin.core.iapi.view.spreadsheet.QInternalColumnAxis;
import com.sytalin.core.iapi.view.spreadsheet.QInternalProjection;
import com.sytalin.core.iapi.view.spreadsheet.QInternalRowAxis;
import com.sytalin.core.iapi.view.spreadsheet.QNodeFormatMutable;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QItem;
import com.sytalin.engine.api.QNode;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;
import com.sytalin.pdf.internal.AbstractPDFViewWriter;
import com.sytalin.pdf.internal.PDFFormatConverter;
import com.sytalin.pdf.internal.PDFHeaderFooterPageable;
import com.sytalin.pdf.internal.SytalinPdfWriter;
import com.subx.general.core.api.operation.VoidOperation;
import com.subx.general.core.api.paint.SubxColor;
import com.subx.general.core.api.preferences.FontDefaults;
import com.subx.general.core.api.progress.ThreadProgressManager;
import com.subx.general.core.iapi.logging.StaticLoggerFactory;
import com.subx.general.core.iapi.role.CurrentSession;
import com.subx.general.core.iapi.util.ColorUtilities;
import com.subx.general.ui.iapi.SubxColors;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class PDFProjectedViewWriter<V extends QInternalProjectedView> extends AbstractPDFViewWriter<V>
{
    /**
     * Clone of the view's projection that belongs to this writer; getWriterProjection creates it
     * lazily and cleanup deactivates it and sets it back to null.
     */
    private QInternalProjection writerProjection;
    /**
     * Created together with scaleFactor in initializePageCalculator, so a null calculator also
     * means scaleFactor has not been computed yet.
     */
    private SpreadsheetPageCalculator pageCalculator;
    /**
     * Points per pixel for the current page format; every pixel size (widths, heights, line
     * thicknesses, outdents) is multiplied by it before it reaches iText.
     */
    private float scaleFactor;

    public PDFProjectedViewWriter(V view)
    {
        super(view);
    }

    /**
     * On first call clones the view projection and gives the clone's environment the same parent
     * as the view's environment before activating it. Hiding collapsed nodes and resetting the
     * scale then run inside CurrentSession.performInsecurely. Later calls return the same instance
     * until cleanup clears it.
     */
    public QInternalProjection getWriterProjection()
    {
        if (writerProjection == null)
        {
            writerProjection = getViewProjection().clone();
            writerProjection.getEnvironment().setParent(getViewProjection().getEnvironment().getParent());
            writerProjection.activate();
            
            CurrentSession.performInsecurely((VoidOperation) () -> {
                writerProjection.setHideCollapsed(true); // Always remove collapsed nodes from subvolume
                writerProjection.setScale(1.0); // Default scale for pdf writing
            });
        }

        return writerProjection;
    }

    public abstract QInternalProjection getViewProjection();

    @Override
    public abstract QMatrixGridPageFormat getPageFormat();

    /**
     * Queried once for each data cell that getVersionInformation visits, and merged into the
     * document's version information.
     */
    public abstract IPDFVersionRestriction<?> getRowColumnVersionRestriction(int row, int column);

    /**
     * Called from write once for each data cell in canonical visit order, with the cell size in
     * pixels and the borders that cell owns. PdfPTable places added cells in the order they
     * arrive, so the cell added here takes the table's next free slot.
     */
    public abstract void addCellForRowColumn(SubxPDFTable table, PdfWriter writer, PDFVersionInformation.Version version, int row, int column, int columnWidth,
            int rowHeight, QSpreadsheetLineStyle bottomLine, QSpreadsheetLineStyle rightLine);

    /**
     * Draws a cell's content into bounds that already exclude the cell's bottom and right border
     * thickness, using the iText canvases handed to the cell event.
     */
    protected interface RenderAction
    {
        void render(Rectangle bounds, PdfContentByte[] pdfContent);
    }

    /**
     * iText cell event that shrinks the cell bounds by the border thickness, lets the RenderAction
     * draw into them, and then paints the borders on the table's line canvas.
     */
    protected class CellRendererEvent implements PdfPCellEvent
    {
        private QSpreadsheetLineStyle bottomBorder;
        private QSpreadsheetLineStyle rightBorder;
        /**
         * Outdent in pixels that extends the bottom border to the left of the cell; it is scaled
         * to points only when the border is drawn.
         */
        private float outdent;
        private RenderAction action;

        public CellRendererEvent(QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder, RenderAction action)
        {
            // Cells without an outline outdent draw their bottom border starting at the cell's
            // left edge.
            this(bottomBorder, rightBorder, 0, action);
        }

        public CellRendererEvent(QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder, float outdent, RenderAction action)
        {
            this.bottomBorder = bottomBorder;
            this.rightBorder = rightBorder;
            this.outdent = outdent;
            this.action = action;
        }

        /**
         * Rectangle.getBottom(margin) returns bottom plus margin and getRight(margin) returns
         * right minus margin, so the content area loses the border thickness on those sides.
         * Example: scale 0.75 and a bottom border 2 pixels thick raise the content bottom by 1.5
         * points.
         */
        public void cellLayout(PdfPCell cell, Rectangle bounds, PdfContentByte[] canvases)
        {
            Rectangle contentBounds = new Rectangle(bounds);
            
            if (bottomBorder != null)
            {
                contentBounds.setBottom(bounds.getBottom(getScaleFactor() * bottomBorder.totalThickness()));
            }
            
            if (rightBorder != null)
            {
                contentBounds.setRight(bounds.getRight(getScaleFactor() * rightBorder.totalThickness()));
            }
            
            action.render(contentBounds, canvases);

            // Borders are painted only when a bottom style is present; drawCellBorder reads both
            // styles, so on this path the right border is expected to be non-null as well.
            if (bottomBorder != null)
            {
                drawCellBorder(canvases[PdfPTable.LINECANVAS], bounds, getScaleFactor() * outdent, bottomBorder, rightBorder);
            }
        }
    }

    /**
     * Walks the same sheet as write and merges the version restriction of every header node,
     * descriptor and data cell into one PDFVersionInformation. visitEmptySpace is not overridden
     * here, so empty areas add no restriction of their own.
     */
    @Override    
    public PDFVersionInformation getVersionInformation()
    {
        QInternalRowAxis rowAxis = getWriterProjection().getRowAxis();
        QInternalColumnAxis columnAxis = getWriterProjection().getColumnAxis();

        PDFVersionInformation info = new PDFVersionInformation();
        
        SheetVisitor.visitCurrentSheetInCanonicalOrder(getWriterProjection(), new SheetVisitor()
        {
            @Override
            public void visitColumnAxisNode(QAxisNode<? extends QNode> node, int rowSpan, int colSpan, int w, int h, QNodeFormatMutable format,
                    QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder)
            {
                info.addRestriction(PDFTableHeaderRenderManager.instance().getVersionRestriction(columnAxis, node));
            }
            
            @Override
            public void visitRowAxisNode(QAxisNode<? extends QNode> node, int rowSpan, int colSpan, int w, int h, QNodeFormatMutable format,
                    QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder)
            {
                info.addRestriction(PDFTableHeaderRenderManager.instance().getVersionRestriction(rowAxis, node));
            }
            
            @Override
            public void visitItemDescriptor(QItemDescriptor descriptor, AxisType axisType, int rowSpan, int colSpan, int w, int h,
                    QItemDescriptorFormat descriptorFormat, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder, int descriptorDepth)

            {
                // A descriptor belongs to either the row or the column axis, and its restriction
                // is looked up against that axis.
                QProjectionRowColumnAxis axis = axisType == AxisType.ROW ? rowAxis : columnAxis;

                info.addRestriction(PDFTableHeaderRenderManager.instance().getDescriptorVersionRestriction(axis, descriptor));
            }

            @Override
            public void visitRowColumn(int row, int column, int w, int h, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder)            
            {
                info.addRestriction(getRowColumnVersionRestriction(row, column));
            }
            
        });
        
        return info;
    }

    /**
     * Pages are laid out in a grid, so the total is across times down; for example 3 pages across
     * by 2 down gives 6.
     */
    @Override
    public int getNumberOfPages()
    {
        QMatrixGridPageFormat pageFormat = getPageFormat();
        SpreadsheetPageCalculator calculator = getPageCalculator();

        return calculator.getNumberOfPagesAcross(pageFormat) * calculator.getNumberOfPagesDown(pageFormat);
    }

    protected SpreadsheetPageCalculator getPageCalculator()
    {
        if (pageCalculator == null)
        {
            initializePageCalculator();
        }

        return pageCalculator;
    }

    /**
     * Checks pageCalculator rather than scaleFactor because both are assigned together and a float
     * field has no unset marker.
     */
    protected float getScaleFactor()
    {
        if (pageCalculator == null)
        {
            initializePageCalculator();
        }

        return scaleFactor;
    }

    /**
     * createPageCalculator lets subclasses supply their own calculator. It is bound to the
     * writer's clone, so page breaks reflect hidden collapsed nodes and scale 1.0, and the
     * conversion factor depends on the page format.
     */
    private void initializePageCalculator()
    {
        pageCalculator = createPageCalculator();
        pageCalculator.setView(getWriterProjection());
        scaleFactor = (float) pageCalculator.getPixelsToPointsConversionFactor(getPageFormat());
    }

    @Override
    public void write(SytalinPdfWriter writer) throws DocumentException
    {
        QMatrixGridPageFormat pageFormat = getPageFormat();
        Point location = new Point();

        QInternalRowAxis rowAxis = getWriterProjection().getRowAxis();
        QInternalColumnAxis columnAxis = getWriterProjection().getColumnAxis();

        // A hidden row header contributes no table columns.
        int rowHeaderDepth = getWriterProjection().isRowHeaderVisible() ? rowAxis.getDepth() : 0;
        // Keeps at least one body column even when every column item is collapsed; gatherWidths
        // gives that placeholder column zero width.
        int columns = Math.max(columnAxis.nonCollapsedItemCount(), 1);

        // With neither row header columns nor visible column items there is nothing to lay out, so
        // no table is added.
        if (rowHeaderDepth == 0 && columnAxis.nonCollapsedItemCount() == 0)
        {
            return;
        }

        // Header sizes in pixels; convertPageBreaks adds them to every break so offsets are
        // measured from the table's left and top edges.
        int rowHeaderWidth = getWriterProjection().isRowHeaderVisible() ? rowAxis.totalWidth() : 0;
        int columnHeaderHeight = getWriterProjection().isColumnHeaderVisible() ? columnAxis.totalHeight() : 0;

        ThreadProgressManager.getCurrent().checkCanceled();

        // Table column count is header depth plus body columns, matching the length of the widths
        // array.
        SubxPDFTable table = new SubxPDFTable(rowHeaderDepth + columns, gatherWidths(rowHeaderDepth, columns, rowAxis, columnAxis));

        SheetVisitor.visitCurrentSheetInCanonicalOrder(getWriterProjection(), new SheetVisitor()
        {
            @Override
            public void visitEmptySpace(int rowSpan, int colSpan, int w, int h, boolean outlineShading, QSpreadsheetLineStyle bottomBorder,
                    QSpreadsheetLineStyle rightBorder)
            {
                // Outline shading is applied only when default lines are drawn; addCell uses the
                // format only for its background color, and only when that color is a
                // java.awt.Color.
                QBasicFormat.Immutable format =
                        outlineShading && getWriterProjection().isDrawDefaultLines()
                                ? QBasicFormat.cFactory.create(FontDefaults.getDefaultTextFont(), Color.white, SubxColor.wrap(SubxColors.getMenuBarBackground()))
                                : null;

                // Empty areas draw no content, and their event only paints the borders.
                addCell(table, rowSpan, colSpan, h, format, bottomBorder,
                        rightBorder, new CellRendererEvent(bottomBorder, rightBorder, (bounds, canvases) ->
                         {
                        }));
            }

            @Override
            public void visitColumnAxisNode(QAxisNode<? extends QNode> node, int rowSpan, int colSpan, int w, int h, QNodeFormatMutable format,
                    QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder)
            {
                ThreadProgressManager.getCurrent().checkCanceled();

                // The default label is computed once at visit time and captured by the render
                // lambda that iText calls later during layout.
                String defaultValue = PDFTableHeaderRenderManager.instance().getDefaultRenderLabel(columnAxis, node);

                addCell(table, rowSpan, colSpan, h, format, bottomBorder, rightBorder,
                        new CellRendererEvent(bottomBorder, rightBorder, (bounds, canvases) -> PDFTableHeaderRenderManager.instance().render(
                                canvases, columnAxis, node, defaultValue, bounds, format, PDFProjectedViewWriter.this.getScaleFactor(), writer.getVersion())));
            }

            @Override
            public void visitRowAxisNode(QAxisNode<? extends QNode> node, int rowSpan, int colSpan, int w, int h, QNodeFormatMutable format,
                    QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder)
            {
                ThreadProgressManager.getCurrent().checkCanceled();

                String defaultValue = PDFTableHeaderRenderManager.instance().getDefaultRenderLabel(rowAxis, node);

                // In outline mode with default lines, the node's outline outdent is passed on so
                // its bottom border reaches left under the outdented area.
                float outdent = rowAxis.isOutlineMode() && getWriterProjection().isDrawDefaultLines() ? rowAxis.getOutlineOutdent(node) : 0;

                addCell(table, rowSpan, colSpan, h, format, bottomBorder, rightBorder,
                        new CellRendererEvent(bottomBorder, rightBorder, outdent, (bounds, canvases) -> PDFTableHeaderRenderManager.instance().render(
                                canvases, rowAxis, node, defaultValue, bounds, format, PDFProjectedViewWriter.this.getScaleFactor(), writer.getVersion())));
            }

            @Override
            public void visitItemDescriptor(QItemDescriptor descriptor, AxisType axisType, int rowSpan, int colSpan, int w, int h,
                    QItemDescriptorFormat format, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder, int descriptorDepth)

            {
                ThreadProgressManager.getCurrent().checkCanceled();

                QProjectionRowColumnAxis axis = axisType == AxisType.ROW ? rowAxis : columnAxis;
                String defaultValue = PDFTableHeaderRenderManager.instance().getDefaultDescriptorRenderLabel(axis, descriptor);

                addCell(table, rowSpan, colSpan, h, format, bottomBorder, rightBorder,
                        new CellRendererEvent(bottomBorder, rightBorder, (bounds, canvases) -> PDFTableHeaderRenderManager.instance().renderDescriptor(
                                canvases, axis, descriptor, defaultValue, bounds, format, PDFProjectedViewWriter.this.getScaleFactor(), writer.getVersion())));
            }

            @Override
            public void visitRowColumn(int row, int column, int w, int h, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder)
            {
                ThreadProgressManager.getCurrent().checkCanceled();

                // Data cells are delegated with the writer's PDF version so subclasses can pick
                // content that the version allows.
                addCellForRowColumn(table, writer, writer.getVersion(), row, column, w, h, bottomBorder, rightBorder);
            }

        });

        // After the visitor has filled the table, rendering needs the pagination provider for page
        // positions and header repetition, and the outline renderer for exterior lines.
        table.render(writer, new SubxPDFTable.IPaginationInfoProvider()
        {
            // Offsets in points: index 0 is the header size, and index k+1 is where the body of
            // page k ends. Example: header 100 px, breaks at 400 and 800 px, scale 0.75 gives [75,
            // 375, 675], so page 0 has a 300-point body.
            List<Float> horizontalPageOffsets =
                    convertPageBreaks(getPageCalculator().getHorizontalPageBreaks(getPageFormat()), rowHeaderWidth);

            List<Float> verticalPageOffsets = convertPageBreaks(getPageCalculator().getVerticalPageBreaks(getPageFormat()), columnHeaderHeight);

            @Override
            public int getNumberOfPagesAcross()
            {
                return getPageCalculator().getNumberOfPagesAcross(pageFormat);
            }

            @Override
            public int getNumberOfPagesDown()
            {
                return getPageCalculator().getNumberOfPagesDown(pageFormat);
            }

            @Override
            public boolean displayRowHeader(int page)
            {
                // The row header appears on the first page, or on every page when repetition is
                // on, and only if the row axis has categories.
                return (page == 0 || pageFormat.isRepeatRowHeaders()) && !rowAxis.getCategories().isEmpty();
            }

            @Override
            public boolean displayColumnHeader(int page)
            {
                return (page == 0 || pageFormat.isRepeatColumnHeaders()) && !columnAxis.getCategories().isEmpty();
            }

            @Override
            public float getPageX(int page)
            {
                // Section width is the page's body slice plus the exterior outline, plus the
                // header width stored at offset 0 when the row header is shown on this page.
                float tableSectionBodyWidth = horizontalPageOffsets.get(page + 1) - horizontalPageOffsets.get(page);
                float tableSectionWidth = tableSectionBodyWidth + getExteriorLineWidth() + (displayRowHeader(page) ? horizontalPageOffsets.get(0) : 0);

                // Rectangle.getLeft(margin) is the page's left edge plus the left margin.
                float pageX = writer.getPageSize().getLeft((float) pageFormat.getLeftMargin());

                if (pageFormat.isCenterHorizontally())
                {
                    // Centering moves the table by half the unused body width; a 500-point body
                    // with a 300-point section shifts it 100 points right.
                    pageX += (pageFormat.getBodyWidth() - tableSectionWidth) / 2;
                }

                return location.x + pageX;
            }

            @Override
            public float getPageY(int page)
            {
                float tableSectionBodyHeight = verticalPageOffsets.get(page + 1) - verticalPageOffsets.get(page);
                float tableSectionHeight = tableSectionBodyHeight + getExteriorLineWidth() + (displayColumnHeader(page) ? verticalPageOffsets.get(0) : 0);

                // PDF y grows upward, so the start is the top edge minus the top margin, and
                // centering moves the table down by subtracting.
                float pageY = writer.getPageSize().getTop((float) pageFormat.getTopMargin());

                if (pageFormat.isCenterVertically())
                {
                    pageY -= (pageFormat.getBodyHeight() - tableSectionHeight) / 2;
                }

                return pageY - location.y;
            }

            @Override
            public List<Float> getHorizontalPageOffsets()
            {
                return horizontalPageOffsets;
            }

            @Override
            public List<Float> getVerticalPageOffsets()
            {
                return verticalPageOffsets;
            }

            @Override
            public void addExternalContentToCurrentPage(int hPage, int vPage, float tableRightEdge, float tableBottomEdge)
            {
                // Called once per printed page, so headers and footers are added for each page.
                PDFProjectedViewWriter.this.addExternalContent(hPage, vPage, tableRightEdge, tableBottomEdge, writer);
            }
        }, new SubxPDFTable.IPageOutlineRenderer()
        {
            @Override
            public float getLineWidth()
            {
                return getExteriorLineWidth();
            }

            @Override
            public void drawLine(float x, float y, float length, boolean isHorizontal)
            {
                // Exterior outline segments use the exterior style with phase 0 and go through the
                // same default-lines check as cell borders.
                setUpAndPaintSingleLine(writer.getDirectContent(), GridStyleConstants.cExteriorLineStyle, x, y, isHorizontal, length, 0);
            }
        });

        // Hook that runs after the table has been rendered; it does nothing by default.
        addAdditionalContent(writer);
    }

    protected SpreadsheetPageCalculator createPageCalculator()
    {
        return new SpreadsheetPageCalculator();
    }

    /**
     * In a headless environment the missing display is logged and header/footer output is skipped.
     * Otherwise the zero-based page number is computed in row-major order, so with 3 pages across,
     * hPage 1 and vPage 2 give page 7.
     */
    protected void addExternalContent(int hPage, int vPage, float tableRightEdge, float tableBottomEdge, SytalinPdfWriter writer)
    {
        if (GraphicsEnvironment.isHeadless())
        {
            String display = System.getenv("DISPLAY");
            String osName = System.getProperty("os.name");
            StaticLoggerFactory.getLogger(this.getClass()).error("Cannot print headers: unable to find display {} on {}", display, osName);
            return;
        }

        QMatrixGridPageFormat pageFormat =  getPageFormat();
        int pageNumber = vPage * getPageCalculator().getNumberOfPagesAcross(pageFormat) + hPage;

        // Reads the field directly; write has already created the clone through
        // getWriterProjection before pages are rendered. A new pageable is built for each call.
        PDFHeaderFooterPageable pageable = new PDFHeaderFooterPageable(writerProjection.getMatrix(), writerProjection.getCategorySlicer(), writerProjection.getEnvironment(), getNumberOfPages());

        if (pageFormat.isShowHeader())
        {
            addHeaderFooter(pageFormat.getHeader(), pageFormat.getHeaderBounds(), pageable, pageNumber, writer);
        }
        
        if (pageFormat.isShowFooter())
        {
            addHeaderFooter(pageFormat.getFooter(), pageFormat.getFooterBounds(), pageable, pageNumber, writer);
        }
    }

    protected void addAdditionalContent(SytalinPdfWriter writer)
    {
    }

    /**
     * Exterior outline thickness in points, added to section sizes when pages are positioned.
     */
    private float getExteriorLineWidth()
    {
        return getScaleFactor() * GridStyleConstants.cExteriorLineStyle.getLineThickness();
    }

    /**
     * Each break is shifted by the header size in pixels and then scaled, and the header offset
     * itself is inserted at index 0, so an empty break list yields just [header].
     */
    private List<Float> convertPageBreaks(List<PageOffset> pages, int headerSize)
    {
        List<Float> result =
                pages.stream().map(pageOffset -> getScaleFactor() * (pageOffset.getPixels() + headerSize)).collect(Collectors.toList());

        result.add(0, getScaleFactor() * headerSize);

        return result;
    }

    /**
     * Height is fixed only when positive, and iText computes other heights from content. The
     * built-in border is turned off because borders are painted by the cell event instead.
     */
    protected void addCell(PdfPTable table, final int rowSpan, final int colSpan, final int height, final QFormat.Single format,
            QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder, final PdfPCellEvent event)
    {
        final PdfPCell cell = new PdfPCell();

        if (height > 0)
        {
            cell.setFixedHeight(getScaleFactor() * height);
        }

        cell.setColspan(colSpan);
        cell.setRowspan(rowSpan);

        if (format != null && format.getBackgroundColor() instanceof Color)
        {
            cell.setBackgroundColor(PDFFormatConverter.convertToBaseColor(((Color) format.getBackgroundColor())));
        }

        cell.setBorder(PdfPCell.NO_BORDER);

        if (event != null)
        {
            cell.setCellEvent(event);
        }

        table.addCell(cell);
    }

    /**
     * Both lines lie inside the cell: the right line sits one width in from the right edge, and
     * the bottom line sits one height above the bottom. The bottom line starts outdent points to
     * the left and is that much longer, so it still ends at the cell's right edge. The darker
     * color is painted second so it covers the crossing point.
     */
    private void drawCellBorder(PdfContentByte canvas, Rectangle bounds, float outdent, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder)
    {
        canvas.setLineCap(0);
        
        float lineHeight = getScaleFactor() * bottomBorder.totalThickness();
        float lineWidth = getScaleFactor() * rightBorder.totalThickness();

        float contentMaxX = bounds.getRight() - lineWidth;
        float contentMinY = bounds.getBottom() + lineHeight;

        boolean rightLineLast = ColorUtilities.colorIsDarker(rightBorder.getColor(), bottomBorder.getColor());

        /* VALUES FOR THE RIGHT LINE */
        float rightLineX = contentMaxX;
        float rightLineY = bounds.getTop();
        float rightLineLength = bounds.getHeight();

        /* VALUES FOR THE BOTTOM LINE */
        float bottomLineX = bounds.getLeft() - outdent;
        float bottomLineY = contentMinY;
        float bottomLineLength = bounds.getWidth() + outdent;

        float rightLinePhase = linePhase(rightBorder, rightLineX, rightLineY, false);
        float bottomLinePhase = linePhase(bottomBorder, bottomLineX, bottomLineY, true);

        // A line that meets a doubled line stops short and resumes past it, which keeps the other
        // line's double spacing open where the two meet.
        boolean noRightCrossover = bottomBorder.isDoubled();
        boolean noBottomCrossover = rightBorder.isDoubled();

        if (rightLineLast)
        {
            paintLine(canvas, bottomBorder, bottomLineX, bottomLineY, true, bottomLineLength, bottomLinePhase, noBottomCrossover, rightBorder);
            paintLine(canvas, rightBorder, rightLineX, rightLineY, false, rightLineLength, rightLinePhase, noRightCrossover, bottomBorder);
        }
        else
        {
            paintLine(canvas, rightBorder, rightLineX, rightLineY, false, rightLineLength, rightLinePhase, noRightCrossover, bottomBorder);
            paintLine(canvas, bottomBorder, bottomLineX, bottomLineY, true, bottomLineLength, bottomLinePhase, noBottomCrossover, rightBorder);
        }
    }

    /**
     * For the interior style, the dash phase is tied to the absolute coordinate modulo 2, with x
     * for vertical and y for horizontal lines; x = 13.5 gives a phase of 1.5. Other styles start
     * their pattern at 0.
     */
    protected float linePhase(QSpreadsheetLineStyle lineStyle, float x, float y, boolean isHorizontal)
    {
        if (Objects.equals(lineStyle, GridStyleConstants.cInteriorLineStyle))
        {
            return isHorizontal ? (y % 2f) : (x % 2f);
        }
        else
        {
            return 0;
        }
    }

    protected void paintLine(PdfContentByte canvas, QSpreadsheetLineStyle lineStyle, float lineX, float lineY, boolean isHorizontal, float lineLength,
            float linePhase, boolean noCrossover, QSpreadsheetLineStyle otherStyle)
    {
        // With default lines off, interior and exterior styles are not painted; other styles still
        // are.
        if (!getWriterProjection().isDrawDefaultLines() &&
                (Objects.equals(lineStyle, GridStyleConstants.cInteriorLineStyle) || Objects.equals(lineStyle, GridStyleConstants.cExteriorLineStyle)))
        {
            return;
        }
        
        if (noCrossover)
        {
            // The first piece ends before the other style's thickness and spacing, and the second
            // piece covers only the last thickness-sized stretch. Example: length 20, other
            // thickness 1, spacing 2, scale 1 gives pieces 0–17 and 19–20 with a gap at 17–19.
            float firstLineLength = lineLength - getScaleFactor() * (otherStyle.thickness() + otherStyle.getDoubleSpacing());
            setUpAndPaintSingleLine(canvas, lineStyle, lineX, lineY, isHorizontal, firstLineLength, linePhase);

            float secondLineX = isHorizontal ? lineX + lineLength - getScaleFactor() * otherStyle.thickness() : lineX;
            float secondLineY = isHorizontal ? lineY : lineY - lineLength + getScaleFactor() * otherStyle.thickness();

            float secondLineLength = getScaleFactor() * otherStyle.thickness();

            setUpAndPaintSingleLine(canvas, lineStyle, secondLineX, secondLineY, isHorizontal, secondLineLength, linePhase);
        }
        else
        {
            setUpAndPaintSingleLine(canvas, lineStyle, lineX, lineY, isHorizontal, lineLength, linePhase);
        }
    }

    private void setUpAndPaintSingleLine(PdfContentByte canvas, QSpreadsheetLineStyle lineStyle, float lineX, float lineY, boolean isHorizontal,
            float lineLength, float linePhase)
    {
        // A zero-thickness style draws nothing.
        if (lineStyle.getLineThickness() == 0)
        {
            return;
        }
        
        // Repeats the default-lines check because the exterior outline renderer calls this method
        // directly, bypassing paintLine.
        if (!getWriterProjection().isDrawDefaultLines() &&
                (Objects.equals(lineStyle, GridStyleConstants.cInteriorLineStyle) || Objects.equals(lineStyle, GridStyleConstants.cExteriorLineStyle)))
        {
            return;
        }

        float startPosition = isHorizontal ? lineX : lineY;
        // The dash offset is taken from the line's start coordinate along its direction, minus the
        // phase.
        float startPhase = startPosition - linePhase;

        float[] dash = lineStyle.getLinePattern().getDash(1f);
        
        if (dash.length != 0)
        {
            float dashLength = 0f;
            for (float d : dash)
            {
                dashLength += d;
            }
    
            // Brings the offset into the range from 0 to the pattern length; with dash [2, 2]
            // (length 4), -5 becomes 3.
            while (startPhase < 0)
            {
                startPhase += dashLength;
            }
    
            startPhase = startPhase % dashLength;
        }

        // An empty dash array gives a solid stroke.
        canvas.setLineDash(dash, startPhase);

        canvas.setColorStroke(PDFFormatConverter.convertToBaseColor(lineStyle.getColor()));
        canvas.setLineWidth(getScaleFactor() * lineStyle.getLineThickness());

        lineSegment(canvas, lineX, lineY, lineLength, isHorizontal, lineStyle);
    }

    private void lineSegment(PdfContentByte canvas, float lineX, float lineY, float lineLength, boolean isHorizontal, QSpreadsheetLineStyle lineStyle)
    {
        // A PDF stroke is centered on its path, so the path is shifted half a line width into the
        // cell, down for horizontal lines and right for vertical ones. A 1.5-point line shifts by
        // 0.75.
        float lineWidth = getScaleFactor() * lineStyle.getLineThickness();
        
        if (isHorizontal)
        {
            lineY -= 0.5 * lineWidth;
        }
        else
        {
            lineX += 0.5 * lineWidth;
        }
        
        float endX = isHorizontal ? lineX + lineLength : lineX;
        // Vertical lines run downward from their start point because PDF y decreases toward the
        // page bottom.
        float endY = isHorizontal ? lineY : lineY - lineLength;
        
        canvas.moveTo(lineX, lineY);
        canvas.lineTo(endX, endY);

        if (lineStyle.isDoubled())
        {
            // The second stroke of a doubled line sits one line thickness plus the double spacing
            // further into the cell.
            float delta = (getScaleFactor() * (lineStyle.getLineThickness() + lineStyle.getDoubleSpacing()));
            
            if (isHorizontal)
            {
                lineY -= delta;
                endY -= delta;
            } 
            else
            {
                lineX += delta;
                endX += delta;
            }
            
            canvas.moveTo(lineX, lineY);
            canvas.lineTo(endX, endY);
        }

        // One stroke paints both subpaths of a doubled line with the same dash, color and width.
        canvas.stroke();
    }

    /**
     * Widths are in points. Header columns start at Integer.MAX_VALUE so setWidth can keep the
     * smallest width seen, and unmatched columns are reset to 0. Collapsed leaf items are skipped,
     * so body widths line up with non-collapsed columns. If none remain, the single placeholder
     * column gets width 0.
     */
    protected float[] gatherWidths(int rowHeaderDepth, int columns, QInternalRowAxis rowAxis, QInternalColumnAxis columnAxis)
    {
        float[] widths = new float[rowHeaderDepth + columns];

        for (int i = 0; i < rowHeaderDepth; i++)
        {
            widths[i] = Integer.MAX_VALUE;
        }

        if (rowHeaderDepth > 0)
        {
            gatherRowHeaderWidths(rowHeaderDepth, rowAxis, widths);
        }

        int leafNodes = columnAxis.getLeafItemCount();
        int widthIndex = rowHeaderDepth;

        for (int itemIndex = 0; itemIndex < leafNodes; itemIndex++)
        {
            if (!columnAxis.isOffsetCollapsed(itemIndex))
            {
                widths[widthIndex++] = getScaleFactor() * columnAxis.itemSizeAt(itemIndex);
            }
        }

        if (widthIndex == rowHeaderDepth)
        {
            widths[widthIndex] = 0;
        }

        return widths;
    }

    /**
     * Each visited header node or descriptor narrows the column at its level to its own width.
     * Outline mode then overwrites the columns using indents.
     */
    private void gatherRowHeaderWidths(int rowHeaderDepth, final QInternalRowAxis rowAxis, final float[] widths)
    {
        rowAxis.visitNodesBreadthFirst(new ProjectionAxisBreadthFirstVisitor()
        {
            @Override
            public void visit(QAxisNode<? extends QNode> node, boolean withinCollapsedRun, int x, int y, int w, int h, QNodeFormatMutable format,
                    QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder)
            {
                // In outline mode the level is computed with the second argument false, which
                // changes which column a node maps to.
                setWidth(widths, rowAxis.getLevel(node.getNode(), !rowAxis.isOutlineMode()), w);
            }

            @Override
            public void visitItemDescriptor(QItemDescriptor descriptor, QAxisNode<? extends QItem> parent, boolean withinCollapsedRun, int x, int y, int w,
                    int h, QItemDescriptorFormat format, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder, int descriptorDepth)
            {
                // In outline mode only descriptors of leaf-category nodes set a width; their
                // column is the category's deepest item level plus the descriptor depth.
                if (!rowAxis.isOutlineMode() || descriptor.getAxisNode().getNode().getCategory().equals(rowAxis.leafCategory()))
                {
                    setWidth(widths, rowAxis.getMaxItemLevel(descriptor.getItem().getCategory()) + descriptorDepth, w);
                }
            }
        });

        if (rowAxis.isOutlineMode())
        {
            // The counter starts at -1, so the first level's indent is skipped and each later
            // level's indent sets the column before it. With categories of depth 2 and 1, column 0
            // gets indent (A, 1), column 1 gets indent (B, 0), and the last column keeps its
            // visited width.
            int ct = -1;
            for (QCategory cat : rowAxis.getCategories())
            {
                for (int i = 0; i < cat.getDepth(); i++)
                {
                    int indent = rowAxis.getOutlineIndent(cat, i);

                    if (ct > -1)
                    {
                        widths[ct] = getScaleFactor() * indent;
                    }

                    ct++;
                }
            }
        }

        // Columns that no node or descriptor reached still hold the sentinel and would otherwise
        // be huge.
        for (int i = 0; i < rowHeaderDepth; i++)
        {
            if (widths[i] == Integer.MAX_VALUE)
            {
                widths[i] = 0;
            }
        }
    }

    /**
     * Keeps the minimum in points: a stored 90 with w = 100 at scale 0.75 becomes 75.
     */
    private void setWidth(final float[] widths, int depth, int w)
    {
        if (widths[depth] > getScaleFactor() * w)
        {
            widths[depth] = getScaleFactor() * w;
        }
    }
    
    /**
     * Deactivates the clone and clears the field, so the next getWriterProjection call builds a
     * fresh clone.
     */
    @Override
    protected void cleanup()
    {
        if (writerProjection != null)
        {
            writerProjection.deactivate();
            writerProjection = null;
        }
    }
}
