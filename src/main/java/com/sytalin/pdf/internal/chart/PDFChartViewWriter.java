/*
 * Writes a chart grid view to PDF through the projected-view table writer, with each table cell
 * drawn as a chart image on the cell's background canvas. A legend, drawn by one lazily built
 * renderer, is placed according to the page format's legend option. OnEveryPage reserves inset
 * space through the page calculator and draws the legend beside or below the table on each page.
 * OnOnePage adds one extra legend page after the table, which getNumberOfPages counts. When
 * stretching applies and an axis has no categories, the single cell spans the size of the first
 * page break in that direction.
 */
package com.sytalin.pdf.internal.chart;

import com.itextpdf.awt.SubxPdfGraphics2D;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.sytalin.chart.core.api.IChartData;
import com.sytalin.chart.core.api.IHasLegendLayout;
import com.sytalin.chart.render.api.QChartContext;
import com.sytalin.chart.render.iapi.QChartLegendRenderer;
import com.sytalin.chartgrid.core.iapi.QChartGridPageFormat;
import com.sytalin.chartgrid.core.iapi.QInternalChartGrid;
import com.sytalin.chartgrid.core.iapi.QInternalChartGridView;
import com.sytalin.chartgrid.render.api.QChartGridDataset;
import com.sytalin.chartgrid.render.internal.ChartRenderUtilities;
import com.sytalin.core.api.grid.RowColumn;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.core.iapi.print.QMatrixGridPageFormat;
import com.sytalin.core.iapi.print.SpreadsheetPageCalculator;
import com.sytalin.core.iapi.view.spreadsheet.QInternalColumnAxis;
import com.sytalin.core.iapi.view.spreadsheet.QInternalPartialProjection;
import com.sytalin.core.iapi.view.spreadsheet.QInternalRowAxis;
import com.sytalin.pdf.api.compliance.IPDFVersionRestriction;
import com.sytalin.pdf.api.compliance.NoVersionRestriction;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;
import com.sytalin.pdf.internal.SytalinPdfWriter;
import com.sytalin.pdf.internal.projection.PDFProjectedViewWriter;
import com.sytalin.pdf.internal.projection.SubxPDFTable;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Writer that produces PDF content for {@link QInternalChartGridView}s.
 */
public class PDFChartViewWriter extends PDFProjectedViewWriter<QInternalChartGridView> {
    /**
     * Created on first use by getLegendRenderer and reused after that.
     */
    private QChartLegendRenderer legendRenderer;
    
    /**
     * Create a writer for the given view
     * @param document The view
     */
    public PDFChartViewWriter(QInternalChartGridView document) {
        super(document);
    }
    
    @Override
    public QInternalPartialProjection getWriterProjection() {
        return (QInternalPartialProjection) super.getWriterProjection();
    }
    
    @Override
    public QInternalPartialProjection getViewProjection() {
        return this.view.getChartGrid().getProjection();
    }
    
    @Override
    public QChartGridPageFormat getPageFormat() {
        return this.view.getChartGridPageFormat();
    }

    @Override
    public int getNumberOfPages() {
        // Adds one page for the standalone legend page that addAdditionalContent writes when the
        // option is OnOnePage.
        return super.getNumberOfPages() + (getPageFormat().getLegendOption() == QChartGridPageFormat.LegendOption.OnOnePage ? 1 : 0);
    }


    private QChartLegendRenderer getLegendRenderer() {
        if (this.legendRenderer == null) {
            final QInternalChartGrid grid = this.view.getChartGrid();
            // Any layout other than horizontal is treated as vertical.
            boolean vertical = grid.getChartDefinition().getChartLegend().getLegendLayout() != IHasLegendLayout.LegendLayout.cLegendHorizontalLayout;
            this.legendRenderer = QChartLegendRenderer.cRendererFactory.create(vertical ? QChartLegendRenderer.LegendComponentLayout.Vertical : QChartLegendRenderer.LegendComponentLayout.Horizontal);
            // The owner callbacks build a new chart context and dataset from the grid on every
            // call.
            this.legendRenderer.setChartOwner(new QChartLegendRenderer.IChartLegendOwner() {
                @Override
                public QChartContext getChartContext() {
                    return QChartContext.cFactory.create(grid.getChartDefinition(), grid.getSeriesMap(), grid.getPointMap());
                }
                
                @Override
                public IChartData getChartData() {
                    return QChartGridDataset.Factory.create(grid);
                }
            });
        }
        return this.legendRenderer;
    }
    
    @Override
    protected void addAdditionalContent(SytalinPdfWriter writer) {
        super.addAdditionalContent(writer);
        QChartGridPageFormat pageFormat = getPageFormat();
        
        if (pageFormat.getLegendOption() == QChartGridPageFormat.LegendOption.OnOnePage) {
            // The legend starts a new page after the table content. top is measured upward from
            // the page bottom, and addLegend converts it to a downward offset.
            writer.newPage();
            float left = (float) pageFormat.getBodyX();
            float top = (float) (pageFormat.getBodyHeight() + pageFormat.getBottomMargin());
            addLegend(left, top, writer);
        }
    }
    
    

    @Override
    public IPDFVersionRestriction<RowColumn> getRowColumnVersionRestriction(int row, int column) {
        // These get rendered as images, so not an issue
        return new NoVersionRestriction<RowColumn>(new RowColumn(row, column));
    }

    @Override
    public void addCellForRowColumn(SubxPDFTable table, PdfWriter writer, PDFVersionInformation.Version version, int row, int column,
                                    int w, final int h, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder) {
        // Width and height may be replaced by a page-break size when an axis has no categories.
        final int width = calculateWidth(w);
        final int height = calculateHeight(h);
        addCell(table,
                1, 1,
                height,
                null,
                bottomBorder, rightBorder,
                new PDFProjectedViewWriter.CellRendererEvent(bottomBorder, rightBorder, (bounds, canvases)->{
                        // Runs when the table draws the cell; a null image leaves the cell
                        // background empty.
                        try {
                            BufferedImage image = ChartRenderUtilities.createImage(view.getChartGrid(), row, column, width, height);
                            if (image != null) {
                                Image pdfImage = Image.getInstance(image, null);
                                // The matrix arguments scale the image to the cell's width and
                                // height and move it to the cell's lower-left corner.
                                canvases[PdfPTable.BACKGROUNDCANVAS].addImage(pdfImage, bounds.getWidth(), 0, 0, bounds.getHeight(), bounds.getLeft(), bounds.getBottom());
                            }
                        } catch (IOException | DocumentException e) {
                            // Wrapped because the cell callback cannot throw checked exceptions.
                            throw new RuntimeException(e);
                        }
                    })
                );
    }
    
    private int calculateWidth(int w) {
        // With stretching and no column categories, the one column takes the pixel width of the
        // first horizontal page break, and the argument is ignored, which is why gatherWidths can
        // pass -1.
        if (isStretch() && this.getWriterProjection().getColumnAxis().getCategories().isEmpty()) {
            w = this.getPageCalculator().getHorizontalPageBreaks(this.getPageFormat()).get(0).getPixels();
        }
        return w;
    }
    
    private int calculateHeight(int h) {
        // Same rule for rows: with no row categories, the single row takes the height of the first
        // vertical page break.
        if (isStretch() && this.getWriterProjection().getRowAxis().getCategories().isEmpty()) {
            h = this.getPageCalculator().getVerticalPageBreaks(this.getPageFormat()).get(0).getPixels();
        }
        return h;
    }
    
    @Override
    protected SpreadsheetPageCalculator createPageCalculator() {
        return new SpreadsheetPageCalculator(null, isStretch(), new SpreadsheetPageCalculator.PrintInsetsProvider() {
            @Override
            public Insets getPrintInsets(QMatrixGridPageFormat format) {
                QChartGridPageFormat fmt = (QChartGridPageFormat) format;
                // Each side gets a 1-pixel inset. With OnEveryPage, the legend's preferred size is
                // added on the right for vertical layouts and at the bottom for horizontal ones,
                // so the table leaves room for it.
                Insets insets = new Insets(1, 1, 1, 1);
                if (fmt.getLegendOption() == QChartGridPageFormat.LegendOption.OnEveryPage) {
                    boolean vertical = PDFChartViewWriter.this.view.getChartGrid().getChartDefinition().getChartLegend().getLegendLayout() != IHasLegendLayout.LegendLayout.cLegendHorizontalLayout;
                    QChartLegendRenderer renderer = getLegendRenderer();
                    Dimension size = renderer.getPreferredLayoutSize();
                    if (vertical) {
                        insets.right += size.width;
                    } else {
                        insets.bottom += size.height;
                    }
                }
                return insets;
            }
        });
    }
    
    
    @Override
    protected void addExternalContent(int hPage, int vPage, float tableRightEdge, float tableBottomEdge, final SytalinPdfWriter writer) {
        super.addExternalContent(hPage, vPage, tableRightEdge, tableBottomEdge, writer);
        QChartGridPageFormat pageFormat = getPageFormat();
        if (pageFormat.getLegendOption() == QChartGridPageFormat.LegendOption.OnEveryPage) {
            QChartLegendRenderer renderer = getLegendRenderer();
            Dimension d = renderer.getPreferredLayoutSize();
            // The defaults center the legend within the body, and one coordinate is then replaced
            // by a table edge. Example: bottom margin 36, body height 720, scaled legend height
            // 100 gives top 36+410 = 446, so the legend spans 346 to 446 around the body center at
            // 396.
            float left = writer.getPageSize().getLeft((float) pageFormat.getLeftMargin()) + (((float) pageFormat.getBodyWidth() - getScaleFactor() * d.width) / 2);
            float top = writer.getPageSize().getBottom((float) pageFormat.getBottomMargin()) + (((float) pageFormat.getBodyHeight() + getScaleFactor() * d.height) / 2);
            final boolean vertical = view.getChartGrid().getChartDefinition().getChartLegend().getLegendLayout() != IHasLegendLayout.LegendLayout.cLegendHorizontalLayout;
            if (vertical) {
                // Vertical legend goes right of the table, centered vertically
                left = tableRightEdge;
            } else {
                // Horizontal legend goes below the table, centered horizontally
                top = tableBottomEdge;
            }
            addLegend(left, top, writer);
        }
    }
    
    protected void addLegend(float left, float top, PdfWriter writer) {
        QChartLegendRenderer renderer = getLegendRenderer();
        // The graphics covers the imageable area of the direct content; the translation turns the
        // bottom-up top value into a top-down y.
        Graphics2D graphics = new SubxPdfGraphics2D(writer.getDirectContent(), (float) getPageFormat().getImageableWidth(), (float) getPageFormat().getImageableHeight());
        graphics.translate(left, getPageFormat().getImageableHeight() - top);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        renderer.render(graphics);
        // Disposing ends the drawing into the page content.
        graphics.dispose();
    }
    
    protected boolean isStretch() {
        // Returns true here, so the stretch branches in width, height and page calculation apply
        // whenever an axis has no categories.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected float[] gatherWidths(int rowHeaderDepth, int columns, QInternalRowAxis rowAxis, QInternalColumnAxis columnAxis) {
        float[] widths = super.gatherWidths(rowHeaderDepth, columns, rowAxis, columnAxis);
        if (isStretch() && this.getWriterProjection().getColumnAxis().getCategories().isEmpty()) {
            // Index rowHeaderDepth is the first data column after the row header columns; its
            // width is converted from pixels to points with the scale factor.
            widths[rowHeaderDepth] = this.getScaleFactor() * calculateWidth(-1);
        }
        return widths;
    }

}
