/*
 * Walks one sheet of a projection and reports every cell to overridable callbacks in reading
 * order: first the corner above the row header, then the column header breadth-first, then each
 * row axis node in tree order, with each leaf row's header cells reported before that row's data
 * cells. The static entry point drives the traversal and calls the no-op callback methods, which
 * subclasses override to write the sheet. Outline mode adds filler cells that indent nested row
 * nodes and shade group rows across the descriptor and data columns.
 */
package com.sytalin.pdf.internal.projection;

import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.format.QItemDescriptorFormat;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.core.iapi.view.spreadsheet.GridStyleConstants;
import com.sytalin.core.iapi.view.spreadsheet.ProjectionAxisBreadthFirstVisitor;
import com.sytalin.core.iapi.view.spreadsheet.ProjectionAxisVisitor;
import com.sytalin.core.iapi.view.spreadsheet.QInternalAxisNode;
import com.sytalin.core.iapi.view.spreadsheet.QInternalColumnAxis;
import com.sytalin.core.iapi.view.spreadsheet.QInternalProjection;
import com.sytalin.core.iapi.view.spreadsheet.QInternalRowAxis;
import com.sytalin.core.iapi.view.spreadsheet.QNodeFormatMutable;
import com.sytalin.core.internal.view.spreadsheet.SpreadsheetLineStyle;
import com.sytalin.engine.api.QItem;
import com.sytalin.engine.api.QNode;
import com.sytalin.engine.iapi.QInternalNode;
import com.subx.general.core.api.style.XLineStyle;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Sub-class & override to export different sections of contents on a single,
 * continuous sheet
 */
public abstract class SheetVisitor {
	
	/**
	 * The traversal here tags each item descriptor with ROW or COLUMN to say which header it
	 * belongs to.
	 */
	public enum AxisType {
		ROW, COLUMN, PAGE
	}
	
	public static void visitCurrentSheetInCanonicalOrder(final QInternalProjection projection, final SheetVisitor visitor) {
		final QInternalRowAxis rowAxis = projection.getRowAxis();
		final QInternalColumnAxis columnAxis = projection.getColumnAxis();
		
		boolean writeRowHeader = rowAxis.getCategories().isEmpty() == false && projection.isRowHeaderVisible();
		boolean writeColumnHeader = columnAxis.getCategories().isEmpty() ==false  	&& projection.isColumnHeaderVisible();
		
		if (writeRowHeader && writeColumnHeader) {
			visitor.visitEmptySpace(columnAxis.getDepth(), rowAxis.getDepth(), rowAxis.totalWidth(), columnAxis.totalHeight(), false, null, null);			
		}
		
		// In outline mode, outlineColumnSpans groups the leaf columns into runs that each end at
		// an offset whose axis node reports no next item node. Each span counts only non-collapsed
		// offsets, and outlineColumnStyles takes the line style of that ending offset. For
		// example, with five columns, offset 1 collapsed and runs ending at offsets 2 and 4, the
		// spans are [2, 2]. A run whose offsets are all collapsed adds no span.
		List<Integer> outlineColumnSpans = new ArrayList<>();
		List<QSpreadsheetLineStyle> outlineColumnStyles = new ArrayList<>();
		if (rowAxis.isOutlineMode() && columnAxis.getCategories().isEmpty() == false) {			
			int outlineSpanCounter = 0;
			for (int offset = 0; offset < columnAxis.getLeafItemCount(); offset++) {
				if (columnAxis.isOffsetCollapsed(offset) == false) {
					outlineSpanCounter++;
				}
				QInternalAxisNode<QItem> axisNode = columnAxis.getAxisNodeAtOffset(offset);
				if (axisNode.getNextItemNode(false) == null && outlineSpanCounter > 0) {
					outlineColumnSpans.add(Integer.valueOf(outlineSpanCounter));
					outlineColumnStyles.add(columnAxis.itemLineStyleAt(offset));
					outlineSpanCounter = 0;
				}
			}
		}
	
		if (writeColumnHeader) {
			// When every column is collapsed, a single empty cell one column wide and of zero
			// width stands in for the whole header.
			if (columnAxis.nonCollapsedItemCount() == 0) {
				visitor.visitEmptySpace(columnAxis.getDepth(), 1, 0, columnAxis.totalHeight(), false, null, null);
			}
			else {
				columnAxis.visitNodesBreadthFirst(new ProjectionAxisBreadthFirstVisitor() {
	
					@Override
					public void visit(QAxisNode<? extends QNode> axisNode, boolean withinCollapsed, int x, int y, int w, int h, QNodeFormatMutable format, QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle) {
						// Skips nodes under a collapsed ancestor and nodes whose children are all
						// collapsed. A leaf node spans its category depth minus its level, so it
						// stretches down to the bottom of the header.
						if (withinCollapsed == false && columnAxis.areAllChildrenCollapsed(axisNode) == false) {
							QInternalNode node = (QInternalNode) axisNode.getNode();
							int rowSpan= node.hasChildren() ? 1 : node.getCategory().getDepth() - node.getLevel();
							int colSpan = columnAxis.nonCollapsedItemCount(axisNode, null);
							// Position and width come from the node's first and last axis offsets,
							// not from the values passed in. Note that the secondary style is
							// passed as the bottom border and the primary style as the right
							// border.
							x = columnAxis.itemLocationAt(axisNode.getFirstAxisOffset());
							w = columnAxis.getItemEndLocation(axisNode.getLastAxisOffset()) - x;
							
							visitor.visitColumnAxisNode(axisNode, rowSpan, colSpan, w, h, format, secondaryLineStyle, lineStyle);			
						}
					}
	
					@Override
					public void visitItemDescriptor(QItemDescriptor descriptor, QAxisNode<? extends QItem> axisNode, boolean collapsed, int x, int y, int w, int h, QItemDescriptorFormat format, QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle, int descriptorDepth) {
						if (collapsed == false) {
							x = columnAxis.itemLocationAt(axisNode.getFirstAxisOffset());
							w = columnAxis.getItemEndLocation(axisNode.getLastAxisOffset()) - x;
							visitor.visitItemDescriptor(descriptor, SheetVisitor.AxisType.COLUMN, 1, columnAxis.nonCollapsedItemCount(descriptor.getAxisNode(), null), w, h, format, secondaryLineStyle, lineStyle, descriptorDepth);
						}
					}
		
				});
			}
		}
		
		// Without row categories, the sheet's cells are emitted as the single row at offset 0.
		if (rowAxis.getCategories().isEmpty()) {
			visitor.iterateOverRow(null, projection);
		}
		else {
			int descriptors = projection.getVisibleItemDescriptors(rowAxis.leafCategory()).size();
			// This is the number of row header columns left for the node tree once the visible
			// descriptor columns of the leaf category are removed.
			final int depthSansDescriptors = rowAxis.getDepth() - descriptors;
			rowAxis.visitNodes(new ProjectionAxisVisitor() {
				
				// The first field makes descriptor callbacks count only inside
				// iterateOverItemDescriptors. The second, sortedRow, is the next non-collapsed
				// leaf offset, and leaf visits advance it.
				private boolean actuallyVisitingItemDescriptors = false;
				private int sortedRow = 0;
	
				@Override
				public void visitBeforeChildren(QAxisNode<? extends QNode> axisNode, boolean withinCollapsed, QNodeFormatMutable nodeFormat, int secondaryLocation, int secondarySize, QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle) {
					if (withinCollapsed == false && rowAxis.areAllChildrenCollapsed(axisNode) == false) {
						
						int y = rowAxis.itemLocationAt(axisNode.getFirstAxisOffset());
						int width = rowAxis.totalSecondarySize(axisNode.getNode(), null);
						
						int height;				
						// Sort mode places a group at the next unvisited row. Outline mode gives
						// the group its own line, sized by its outline height plus its border
						// thickness. Otherwise the group spans from its first to its last offset.
						switch (rowAxis.getMode()) {
							case Sort:		
								height = rowAxis.itemSizeAt(sortedRow);
								y = rowAxis.itemLocationAt(sortedRow);
								break;
							case Outline:
								height = rowAxis.outlineHeight(axisNode, nodeFormat) + lineStyle.totalThickness();
								
								break;
							default:
								height = rowAxis.getItemEndLocation(axisNode.getLastAxisOffset()) - y;
								break;
						}
		
						visitRowAxisNode(axisNode, secondaryLocation, y, width, height, nodeFormat, lineStyle, secondaryLineStyle);
					}
				}
	
				@Override
				public void visit(QAxisNode<? extends QNode> axisNode, boolean withinCollapsed, int xOrIndent, int y, int w, int h, QNodeFormatMutable format, QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle, boolean lastVisibleChild) {
					if (withinCollapsed == false && (axisNode.getChildren().isEmpty())) {
						// sortedRow is advanced to the next non-collapsed offset before the header
						// is written. The header cells are written before iterateOverRow, so each
						// row's header comes before its data cells.
						rowAxis.readInOnePass(() -> {
		
							sortedRow++;
							while (sortedRow < rowAxis.getLeafItemCount() &&  rowAxis.isOffsetCollapsed(sortedRow)) {
								sortedRow++;
							}
							
							visitRowAxisNode(axisNode, xOrIndent, y, w, h, format, lineStyle, secondaryLineStyle);
							visitor.iterateOverRow(axisNode, projection);
							
							return null;
						});
					}
				}
				
				private void visitRowAxisNode(QAxisNode<? extends QNode> axisNode, int x, int y, int w, int h, QNodeFormatMutable format, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder) {
					QInternalNode node = (QInternalNode) axisNode.getNode();
					int colSpan = node.hasChildren() ? 1 : node.getCategory().getDepth() - node.getLevel();
					int rowSpan = rowAxis.nonCollapsedItemCount(axisNode, null);
	
					// In outline mode each node takes one line. Its indent is its ancestor count,
					// and it is written as an empty cell spanning indent columns plus the node
					// spanning the rest. For example, with a depth of 4 and one descriptor, a node
					// at indent 1 gets 1 empty column and 2 node columns.
					if (rowAxis.isOutlineMode()) {
						int indent = 0;
						for (QAxisNode<? extends QNode> n = axisNode.getParent(); n != null; n = n.getParent()) {
							indent++;
						}
						if (writeRowHeader) {
							// we write cells out that are 1 high until we reach the node containing the row, then we write it the correct span
							if (indent > 0) {
								visitor.visitEmptySpace(1, indent, x, h, true, null, null);
							}
							visitor.visitRowAxisNode(axisNode, 1, depthSansDescriptors - indent, w, h, format, bottomBorder, rightBorder);
						}
						
						// Group rows are shaded across the descriptor columns and then across the
						// data columns, either as one cell or as one cell per outline column span
						// with that span's border. A gray interior line is used when the first
						// child is itself a group.
						if (axisNode.getChildren().isEmpty() == false) {
							QSpreadsheetLineStyle interiorLineStyle = GridStyleConstants.cInteriorLineStyle;
							if (axisNode.getChild(0).getChildCount() != 0) {
								interiorLineStyle = new SpreadsheetLineStyle(Color.gray, 0, XLineStyle.LinePattern.cSolid, false, 0);
							}
							
							if (writeRowHeader && descriptors > 0) {
								visitor.visitEmptySpace(1, descriptors, rowAxis.totalWidth() - x - w, -1, true, interiorLineStyle, GridStyleConstants.cExteriorLineStyle);
							}
							if (columnAxis.getCategories().isEmpty()) {
								visitor.visitEmptySpace(1, 1, -1, h, true, interiorLineStyle, GridStyleConstants.cExteriorLineStyle);	
							}
							else {
								for (int i = 0; i < outlineColumnSpans.size(); i++) {
									visitor.visitEmptySpace(1, outlineColumnSpans.get(i).intValue(), -1, h, true, interiorLineStyle, outlineColumnStyles.get(i));	
								}
							}
						}
						
					}
					else if (writeRowHeader && rowSpan > 0) {
						visitor.visitRowAxisNode(axisNode, rowSpan, colSpan, w, h, format, bottomBorder, rightBorder);
					}
					
					
					// In outline mode, descriptors are written only for nodes of the leaf
					// category.
					if (writeRowHeader && (rowAxis.isOutlineMode() == false || node.getCategory() == rowAxis.leafCategory())) {
						iterateOverItemDescriptors(axisNode, x, y, w, h, bottomBorder);
					}
				}
	
				@Override
				public void visitItemDescriptor(QItemDescriptor descriptor, QAxisNode<? extends QItem> axisNode, boolean collapsed, int x, int y, int w, int h, QItemDescriptorFormat format, QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle, int descriptorDepth) {
					// Descriptor callbacks that arrive outside iterateOverItemDescriptors are
					// ignored. Row descriptors span the node's non-collapsed rows and one column.
					if (actuallyVisitingItemDescriptors && collapsed == false) {
						visitor.visitItemDescriptor(descriptor, SheetVisitor.AxisType.ROW,
								rowAxis.nonCollapsedItemCount(descriptor.getAxisNode(), null), 1, w, h, format,
								lineStyle, secondaryLineStyle, descriptorDepth);
					}
				}
				
	
				private void iterateOverItemDescriptors(QAxisNode<? extends QNode> axisNode, int x, int y, int w, int h,QSpreadsheetLineStyle primaryLineStyle) {
					if (axisNode.getNode().hasChildren() == false) {				
						// The finally block clears the flag even if visitDescriptors throws, so
						// later descriptor callbacks are not forwarded by mistake.
						try {
	
							actuallyVisitingItemDescriptors = true;
							
							projection.getRowAxis().visitDescriptors(this, axisNode.asItemNode(), false, x, y, w, h, primaryLineStyle);
						}
						finally {
	
							actuallyVisitingItemDescriptors = false;
						}
					}
				}
	
			});
		}
	}
	
	private void iterateOverRow(QAxisNode<? extends QNode> axisNode, QInternalProjection projection) {
		QInternalRowAxis rowAxis = projection.getRowAxis();
		QInternalColumnAxis columnAxis = projection.getColumnAxis();
		
		// A null node stands for the single row used when the row axis has no categories.
		int row = axisNode == null ? 0 : rowAxis.getFirstOffset(axisNode);
		
		if (rowAxis.isOffsetCollapsed(row)) {
			return;
		}
		
		// When every column is collapsed, the row still gets one cell at column 0 with zero width,
		// the row's own height and no borders.
		if (columnAxis.nonCollapsedItemCount() == 0) {
			visitRowColumn(row, 0, 0, rowAxis.getPrimarySizeFor(axisNode), null, null);
		}
		else {
			int columns = columnAxis.getLeafItemCount();
			for (int c = 0; c < columns; c++) {
				if (columnAxis.isOffsetCollapsed(c) == false) {
					// Each cell's size comes from the projection's cell bounds. Its right border
					// is the column's line style and its bottom border is the row's line style.
					Rectangle bounds = projection.getCellBounds(row, c);
					QSpreadsheetLineStyle rightBorder = columnAxis.itemLineStyleAt(c);
					QSpreadsheetLineStyle bottomBorder = rowAxis.itemLineStyleAt(row);
					visitRowColumn(row, c, bounds.width, bounds.height, bottomBorder, rightBorder);
				}
			}
		}
	}
	
	/**
	 * Called for corner, indent and outline filler cells. The traversal passes -1 for w or h in
	 * some outline filler cells, and outlineShading is true for every outline filler.
	 */
	public void visitEmptySpace(int rowSpan, int colSpan, int w, int h, boolean outlineShading, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder) {
	}
	
	/**
	 * Called once for each visible column header node, with its row and column spans in header
	 * cells.
	 */
	public void visitColumnAxisNode(QAxisNode<? extends QNode> axisNode, int rowSpan, int colSpan, int w, int h,
			QNodeFormatMutable format, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder) {
	}
	
	/**
	 * Called for each visible row header node; in outline mode rowSpan is always 1.
	 */
	public void visitRowAxisNode(QAxisNode<? extends QNode> axisNode, int rowSpan, int colSpan, int w, int h,
			QNodeFormatMutable nodeFormat, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder) {
	}
	 
	/**
	 * Called for each visible item descriptor; axis tells whether the spans count rows or columns.
	 */
	public void visitItemDescriptor(QItemDescriptor descriptor, SheetVisitor.AxisType axis, int rowSpan,
			int colSpan, int w, int h, QItemDescriptorFormat format, QSpreadsheetLineStyle bottomBorder,
			QSpreadsheetLineStyle rightBorder, int descriptorDepth) {
	}
	
	/**
	 * Called for each data cell in row order, with row and column being axis offsets.
	 */
	public void visitRowColumn(int row, int column, int width, int height, QSpreadsheetLineStyle bottomBorder, QSpreadsheetLineStyle rightBorder) {		
	}

}
