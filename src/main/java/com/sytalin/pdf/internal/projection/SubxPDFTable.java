package com.sytalin.pdf.internal.projection;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPRow;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfTemplate;
import com.sytalin.pdf.internal.SytalinPdfWriter;
import com.subx.general.core.api.OperationCanceledException;
import com.subx.general.core.api.progress.ThreadProgressManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends regular iText PdfPTable to expose the current column index and to render
 * the table split across several pages. Some of the connected iText navigation
 * classes assume they can increment and decrement the column index from the current location
 * so its nice to keep this property on the table itself.
 */
public class SubxPDFTable extends PdfPTable {
    /**
     * Tolerance for matching summed row heights or column widths against page boundaries, so float
     * rounding does not turn an exact boundary into a clipped one.
     */
    private static final float epsilon = 0.1f;

    public interface IPaginationInfoProvider {
        int getNumberOfPagesAcross();
        int getNumberOfPagesDown();
        boolean displayRowHeader(int pageIndex);
        boolean displayColumnHeader(int pageIndex);
        float getPageX(int pageIndex);
        float getPageY(int pageIndex);

        /**
         * Returns the ordered vertical page boundary offsets within the table;
         * the first entry is the column header height.
         */
        List<Float> getVerticalPageOffsets();
        /**
         * Returns the ordered horizontal page boundary offsets within the table;
         * the first entry is the row header width.
         */
        List<Float> getHorizontalPageOffsets();

        void addExternalContentToCurrentPage(int hPage, int vPage, float pageRight, float pageBottom);
    }

    public interface IPageOutlineRenderer {
        float getLineWidth();
        void drawLine(float startX, float startY, float length, boolean isHorizontal);
    }

    /**
     * Index of the first row or column on a page, together with the amount of that
     * row or column that lies on the previous page (a positive value means it has to be clipped).
     */
    protected class Offset {
        protected int index;
        protected float preOffset;

        public Offset(int index) {
            this(index, 0);
        }

        public Offset(int index, float preOffset) {
            this.index = index;
            this.preOffset = preOffset;
        }

        public float getPreOffset() {
            return preOffset;
        }

        public boolean clip() {
            return preOffset > 0;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Exclusive end index. A clipped row or column also shows on this page, so it is included.
         * Example: index 7 with preOffset 10 ends at 8.
         */
        public int getToIndex() {
            return clip() ? index + 1 : index;
        }
    }

    public SubxPDFTable(int columnCnt, float[] columnWidths) throws DocumentException {
        super(columnCnt);
        // The locked width keeps the absolute widths equal to columnWidths, which
        // calculateColumnOffsets reads.
        setTotalWidth(columnWidths);
        setLockedWidth(true);
    }

    public int currentColumn() {
        return currentColIdx;
    }

    /**
     * Removes rows that contain no cells.
     */
    private void removeEmptyRows() {
        for (int rowIdx = 0; rowIdx < size(); rowIdx++) {
            PdfPRow row = getRow(rowIdx);
            if (isRowEmpty(row)) {
                deleteRow(rowIdx);

                // fix up the prior row to account for cells that were spanning the deleted row
                PdfPRow prevRow = getRow(rowIdx - 1);
                for (PdfPCell cell : prevRow.getCells()) {
                    if (cell != null) {
                        cell.setRowspan(cell.getRowspan() - 1);
                    }
                }
                prevRow.setWidths(absoluteWidths); // update absolute widths
                // Step back so the row that moved into this index is also checked.
                rowIdx--;
            }
        }
    }

    protected boolean isRowEmpty(PdfPRow row) {
        for (PdfPCell cell : row.getCells()) {
            if (cell != null) {
                return false;
            }
        }
        return true;
    }

    public void render(SytalinPdfWriter writer, IPaginationInfoProvider pageProvider,
                       IPageOutlineRenderer outlineRenderer) throws OperationCanceledException {
        PdfContentByte output = writer.getDirectContent();

        // Empty rows go first so the offsets are measured on the rows that are actually written.
        removeEmptyRows();
        ThreadProgressManager.getCurrent().checkCanceled();
        List<Float> pageYOffsetsList = pageProvider.getVerticalPageOffsets();
        List<Float> pageXOffsetsList = pageProvider.getHorizontalPageOffsets();
        ThreadProgressManager.getCurrent().checkCanceled();

        float headerHeight = pageYOffsetsList.get(0).floatValue();
        float rowHeaderWidth = pageXOffsetsList.get(0).floatValue();

        // Offsets are measured before the span splitting, and that step changes both lists in
        // place, so render relies on this order.
        List<Offset> rowOffsets = calculateRowOffsets(pageYOffsetsList);
        List<Offset> columnOffsets = calculateColumnOffsets(pageXOffsetsList);

        // hack the table to fix any spans that cross page boundaries so they will be rendered properly
        // on our multi-page tables
        ThreadProgressManager.getCurrent().checkCanceled();
        hackTableToForceItextToRespectSpans(rowOffsets, columnOffsets);


        int pagesAcross = pageProvider.getNumberOfPagesAcross();
        int pagesDown = pageProvider.getNumberOfPagesDown();
        for (int vPage = 0; vPage < pagesDown; vPage ++) {
            for (int hPage = 0; hPage < pagesAcross; hPage++) {
                ThreadProgressManager.getCurrent().checkCanceled();

                // only start a new page after the first page is rendered
                if (vPage > 0 || hPage > 0) {
                    writer.newPage();
                }

                boolean rowHeader = pageProvider.displayRowHeader(hPage);
                boolean colHeader = pageProvider.displayColumnHeader(vPage);

                float outlineWidth = outlineRenderer.getLineWidth();
                float width = pageXOffsetsList.get(hPage + 1) - pageXOffsetsList.get(hPage);
                float height = pageYOffsetsList.get(vPage + 1) - pageYOffsetsList.get(vPage);
                float originalTableX = pageProvider.getPageX(hPage);
                float originalTableY = pageProvider.getPageY(vPage);

                float tableX = originalTableX + outlineWidth + (rowHeader ? rowHeaderWidth : 0);
                // PDF y grows upward, so the body starts below the outline and, when shown, the
                // column header band.
                float tableY = originalTableY - outlineWidth - (colHeader ? headerHeight : 0);

                // A page needs clipping when a column is cut at either its left or its right
                // boundary.
                boolean horizontallyClipped = columnOffsets.get(hPage).clip() || (hPage + 1 < columnOffsets.size() && columnOffsets.get(hPage + 1).clip());
                boolean verticallyClipped = rowOffsets.get(vPage).clip() || (vPage + 1 < rowOffsets.size() && rowOffsets.get(vPage + 1).clip());

                // render the column headers
                if (colHeader && columnOffsets.size() > 1) {
                    if (horizontallyClipped) {
                        Rectangle clippingRect = new Rectangle(tableX, originalTableY - headerHeight - outlineWidth, tableX + width, originalTableY - outlineWidth);
                        // Header rows run from 0 to the first row offset. They start at the top,
                        // so there is no vertical pre-offset.
                        writeClipped(columnOffsets.get(hPage).getIndex(), columnOffsets.get(hPage + 1).getToIndex(), 0, rowOffsets.get(0).getIndex(), clippingRect, columnOffsets.get(hPage).getPreOffset(), 0, output);
                    } else {
                        writeSelectedRows(columnOffsets.get(hPage).getIndex(), columnOffsets.get(hPage + 1).getToIndex(), 0, rowOffsets.get(0).getIndex(), tableX, originalTableY - outlineWidth, output);
                    }
                }

                // render the row headers
                if (rowHeader && rowOffsets.size() > 1) {
                    if (verticallyClipped) {
                        Rectangle clippingRect = new Rectangle(originalTableX + outlineWidth, tableY - height, tableX, tableY);
                        // Row header columns run from 0 to the first column offset. They start at
                        // the left edge, so there is no horizontal pre-offset.
                        writeClipped(0, columnOffsets.get(0).getIndex(),
                                rowOffsets.get(vPage).getIndex(), rowOffsets.get(vPage + 1).getToIndex(), clippingRect,
                                    0, rowOffsets.get(vPage).getPreOffset(), output);
                    } else {
                        writeSelectedRows(0, columnOffsets.get(0).getIndex(), rowOffsets.get(vPage).getIndex(), rowOffsets.get(vPage + 1).getToIndex(),
                                originalTableX + outlineWidth, tableY, output);
                    }
                }

                // render the table itself (performs any necessary clipping)
                if (columnOffsets.size() > 1 && rowOffsets.size() > 1) {
                    if (horizontallyClipped || verticallyClipped) {
                        writeClipped(columnOffsets.get(hPage).getIndex(), columnOffsets.get(hPage + 1).getToIndex(), rowOffsets.get(vPage).getIndex(), rowOffsets.get(vPage + 1).getToIndex(),
                                new Rectangle(tableX, tableY - height, tableX + width, tableY),
                                columnOffsets.get(hPage).getPreOffset(), rowOffsets.get(vPage).getPreOffset(), output);
                    } else {
                        writeSelectedRows(columnOffsets.get(hPage).getIndex(), columnOffsets.get(hPage + 1).getToIndex(),
                                rowOffsets.get(vPage).getIndex(), rowOffsets.get(vPage + 1).getToIndex(), tableX, tableY, output);
                    }
                }

                if (colHeader) {
                    outlineRenderer.drawLine(tableX - outlineWidth, originalTableY - outlineWidth, headerHeight, false);
                }
                if (rowHeader) {
                    outlineRenderer.drawLine(originalTableX, tableY + outlineWidth, rowHeaderWidth, true);
                }

                // outline the headers and the table
                outlineRenderer.drawLine(tableX - outlineWidth, originalTableY, width + outlineWidth, true);
                outlineRenderer.drawLine(originalTableX, tableY, height, false);

                // Passes the outer right and bottom edges, outline included.
                pageProvider.addExternalContentToCurrentPage(hPage, vPage, tableX + width + outlineWidth, tableY - height - outlineWidth);
            }
        }
    }

    private List<Offset> calculateRowOffsets(List<Float> pageOffsets) {
        List<Offset> offsets = new ArrayList<Offset>();

        float rowTop = 0;
        for (int r = 0; r < size(); r++) {
            // A boundary on this row's top edge starts the next page with this row, unclipped.
            if (pageOffsets.size() > offsets.size() && Math.abs(rowTop - pageOffsets.get(offsets.size()).floatValue()) < epsilon) {
                offsets.add(new Offset(r));
            }

            rowTop += getRow(r).getMaxHeights();

            // A loop, because one tall row can cross several boundaries; each crossing adds an
            // Offset for the same row.
            while (pageOffsets.size() > offsets.size() && rowTop - epsilon > pageOffsets.get(offsets.size()).floatValue()) {
                // The pre-offset is the part of row r above the boundary. Example: row top 90,
                // height 20, boundary 100 gives rowTop 110 and preOffset 100 - 110 + 20 = 10.
                offsets.add(new Offset(r, pageOffsets.get(offsets.size()).floatValue() - rowTop + getRow(r).getMaxHeights()));
            }
        }
        return offsets;
    }

    private List<Offset> calculateColumnOffsets(List<Float> pageOffsets) {
        List<Offset> offsets = new ArrayList<Offset>();

        float colLeft = 0;
        for (int c = 0; c < getNumberOfColumns(); c++) {
            if (pageOffsets.size() > offsets.size() && Math.abs(colLeft - pageOffsets.get(offsets.size()).floatValue()) < epsilon) {
                offsets.add(new Offset(c));
            }

            colLeft += getAbsoluteWidths()[c];

            while (pageOffsets.size() > offsets.size() && colLeft - epsilon > pageOffsets.get(offsets.size()).floatValue()) {
                offsets.add(new Offset(c, pageOffsets.get(offsets.size()).floatValue() - colLeft + getAbsoluteWidths()[c]));
            }
        }
        return offsets;
    }

    private void hackTableToForceItextToRespectSpans(List<Offset> rowOffsets, List<Offset> columnOffsets) {
        // End entries make get(page + 1) valid on the last page; they stay in the lists that
        // render uses afterwards.
        columnOffsets.add(new Offset(getNumberOfColumns()));
        rowOffsets.add(new Offset(size()));

        int hPage = 0, vPage = 0;

        // perform multi-column spans first
        if (columnOffsets.size() != 1) {
            for (int i = 0; i < size(); i++) {
                if (vPage + 1 < rowOffsets.size() && vPage >= rowOffsets.get(vPage + 1).getIndex()) {
                    vPage++; // only supports increasing
                }
                
                PdfPRow row = getRow(i);
                hPage = 0;
                for (int j = 0; j < row.getCells().length; j ++) {
                    ThreadProgressManager.getCurrent().checkCanceled();

                    if (j >= columnOffsets.get(hPage + 1).getIndex()) {
                        hPage++; // only supports increasing
                    }
                    // When this page's right boundary cuts through a column, spans are not split
                    // and clipping handles them.
                    if (columnOffsets.get(hPage + 1).clip()) {
                        continue;
                    }

                    PdfPCell cell = row.getCells()[j];
                    // The span reaches past the next page's first column. It is split into copies,
                    // one per page, each placed at that page's first column. Example: column 3,
                    // colspan 5, pages starting at 5 and 10 gives colspan 2 at column 3 and
                    // colspan 3 at column 5.
                    if (cell != null && cell.getColspan() + j > columnOffsets.get(hPage + 1).getIndex()) {
                        // make sure the first cell of the span is split at least up to the first page horizontal offset
                        row.getCells()[j] = createCellWithNewColspan(cell, columnOffsets.get(hPage + 1).getIndex() - j);

                        // split up any middle columns that are full page width columns
                        int k;
                        for (k = hPage + 1; columnOffsets.get(k + 1).getIndex() < j + cell.getColspan(); k++) {
                            row.getCells()[columnOffsets.get(k).getIndex()] = createCellWithNewColspan(cell, columnOffsets.get(k + 1).getIndex() - columnOffsets.get(k).getIndex());
                        }

                        // the last cell of the span covers the rest of the original span
                        row.getCells()[columnOffsets.get(k).getIndex()] = createCellWithNewColspan(cell,
                                j + cell.getColspan() - columnOffsets.get(k).getIndex());
                    }
                }
            }
        }

        // perform multi-row spans next
        if (rowOffsets.size() != 1) {
               vPage = 0;
        for(int i = 0; i < size(); i ++) {
            if(i >= rowOffsets.get(vPage + 1).getIndex()){
                vPage++;    // only supports increasing
            }

            // Spans are not split at a boundary that cuts through a row; clipping handles it.
            if (rowOffsets.get(vPage + 1).clip()) {
                continue;
            }

            PdfPRow row = getRow(i);
            hPage = 0;
            for (int j = 0; j < row.getCells().length; j ++) {
                ThreadProgressManager.getCurrent().checkCanceled();

                if (hPage + 1 < columnOffsets.size() && j >= columnOffsets.get(hPage + 1).getIndex()) {
                    hPage++; // only supports increasing
                }
                PdfPCell cell = row.getCells()[j];
                // Same split for rows. Example: row 4, rowspan 6, next page starting at row 6
                // gives rowspan 2 at row 4 and rowspan 4 at row 6.
                if (cell != null && cell.getRowspan() + i > rowOffsets.get(vPage + 1).getIndex()) {
                    // make sure the first cell of the span is split at least up to the first page vertical offset
                    row.getCells()[j] = createCellWithNewRowspan(cell, rowOffsets.get(vPage + 1).getIndex() - i);

                    // split up any middle rows that are full page height rows
                    int k;
                    for (k = vPage + 1; rowOffsets.get(k + 1).getIndex() < i + cell.getRowspan(); k++) {
                        getRow(rowOffsets.get(k).getIndex()).getCells()[j] = createCellWithNewRowspan(cell,
                                rowOffsets.get(k + 1).getIndex() - rowOffsets.get(k).getIndex());
                    }

                    // the last cell of the span covers the rest of the original span
                    getRow(rowOffsets.get(k).getIndex()).getCells()[j] = createCellWithNewRowspan(cell,
                            i + cell.getRowspan() - rowOffsets.get(k).getIndex());
                }
            }
        }
        }
        // Replacing the end entries with -1 makes writeSelectedRows write through to the last row
        // or column on the final page, so later cell changes cannot leave a stale end index.
        columnOffsets.set(columnOffsets.size() - 1, new Offset(-1));
        rowOffsets.set(rowOffsets.size() - 1, new Offset(-1));

        // update absolute widths just in case adding rows or cells messed them up
        for (PdfPRow row : getRows()) {
            row.setWidths(absoluteWidths);
        }
        // make sure we get new indices assigned to all the rows
        ArrayList<PdfPRow> temp = getRows(0, getRows().size());
        getRows().clear();
        getRows().addAll(temp);
    }

    private static PdfPCell createCellWithNewColspan(PdfPCell origCell, int newColspan) {
        PdfPCell cellCopy = new PdfPCell(origCell);
        cellCopy.setColspan(newColspan);
        return cellCopy;
    }

    private static PdfPCell createCellWithNewRowspan(PdfPCell origCell, int newRowspan) {
        PdfPCell cellCopy = new PdfPCell(origCell);
        cellCopy.setRowspan(newRowspan);
        if (origCell.getRowspan() > 1) {
            cellCopy.setFixedHeight(0); // avoid having multiple copies of cells with large heights pushing the bottom of the table
        }
        return cellCopy;
    }

    private void writeClipped(int firstColumn, int lastColumn, int firstRow, final int lastRow, Rectangle trimRect, float leftPreOffset, float upperPreOffset, PdfContentByte output) {
        PdfTemplate trimmedContent = output.createTemplate(trimRect.getWidth(), trimRect.getHeight());
        // Drawing at -leftPreOffset and height + upperPreOffset pushes the part already shown on
        // the previous page outside the template, and the template cuts off anything beyond its
        // bounds.
        writeSelectedRows(firstColumn, lastColumn, firstRow, lastRow, -leftPreOffset, trimRect.getHeight() + upperPreOffset, trimmedContent);
        output.addTemplate(trimmedContent, trimRect.getLeft(), trimRect.getBottom());
    }
}
