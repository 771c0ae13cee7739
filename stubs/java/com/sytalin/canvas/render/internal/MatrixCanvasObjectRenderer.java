// Stand-in for the Sytalin host: draws a matrix on a canvas as a table: header and cell texts, backgrounds and grid lines.
package com.sytalin.canvas.render.internal;

import com.sytalin.canvas.core.iapi.QInternalMatrixCanvasObject;
import com.sytalin.canvas.core.iapi.QInternalMatrixViewCanvasObject;
import com.sytalin.core.api.QFormat;
import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.format.QItemDescriptorFormat;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.core.iapi.view.spreadsheet.GridStyleConstants;
import com.sytalin.core.iapi.view.spreadsheet.ProjectionAxisBreadthFirstVisitor;
import com.sytalin.core.iapi.view.spreadsheet.QInternalFullProjection;
import com.sytalin.core.iapi.view.spreadsheet.QInternalProjectionRowColumnAxis;
import com.sytalin.core.iapi.view.spreadsheet.QNodeFormatMutable;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QItem;
import com.sytalin.engine.api.QNode;
import com.subx.canvas.render.api.ICanvasObjectRenderer;
import com.subx.canvas.render.iapi.ShapeRenderer;
import com.subx.general.core.api.property.XAnonymousPropertyStore;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class MatrixCanvasObjectRenderer
	implements ICanvasObjectRenderer
{
	/** Sizes the object to its table. */
	public void synchronizeObjectBounds(QInternalMatrixCanvasObject object)
	{
		QInternalFullProjection projection = ((QInternalMatrixViewCanvasObject) object).getProjection();
		Rectangle bounds = object.getBounds();
		bounds.setSize(projection.getRowAxis().totalWidth() + bodySize(projection.getColumnAxis()),
				projection.getColumnAxis().totalHeight() + bodySize(projection.getRowAxis()));
		object.setBounds(bounds);
	}

	/** The size of the axis' items, after its headers. */
	public static int bodySize(QInternalProjectionRowColumnAxis axis)
	{
		return axis.getItemEndLocation(axis.getLeafItemCount() - 1);
	}

	@Override
	public void render(Graphics2D graphics, Object object, XAnonymousPropertyStore properties)
	{
		QInternalFullProjection projection = ((QInternalMatrixViewCanvasObject) object).getProjection();
		Rectangle bounds = ((QInternalMatrixCanvasObject) object).getBounds();
		int left = bounds.x + projection.getRowAxis().totalWidth();
		int top = bounds.y + projection.getColumnAxis().totalHeight();
		renderHeaders(graphics, projection.getColumnAxis(), left, bounds.y);
		renderHeaders(graphics, projection.getRowAxis(), bounds.x, top);
		for (int row = 0; row < projection.getRowAxis().getLeafItemCount(); row++)
		{
			for (int column = 0; column < projection.getColumnAxis().getLeafItemCount(); column++)
			{
				Rectangle cell = projection.getCellBounds(row, column);
				QCell qcell = projection.getCellAt(row, column);
				QFormat.Single format = projection.getCellFormat(qcell);
				renderCell(graphics, left + cell.x, top + cell.y, cell.width, cell.height, format, format.getNumberFormat().format(qcell.getValue()));
			}
		}
		renderLines(graphics, new Rectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1), GridStyleConstants.cExteriorLineStyle);
	}

	private static void renderHeaders(Graphics2D graphics, QInternalProjectionRowColumnAxis axis, int left, int top)
	{
		axis.visitNodesBreadthFirst(new ProjectionAxisBreadthFirstVisitor()
		{
			@Override
			public void visit(QAxisNode<? extends QNode> node, boolean withinCollapsedRun, int x, int y, int w, int h, QNodeFormatMutable format,
					QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle)
			{
				renderCell(graphics, left + x, top + y, w, h, format, node.getNode().getName());
			}

			@Override
			public void visitItemDescriptor(QItemDescriptor descriptor, QAxisNode<? extends QItem> parent, boolean withinCollapsedRun, int x, int y, int w,
					int h, QItemDescriptorFormat format, QSpreadsheetLineStyle lineStyle, QSpreadsheetLineStyle secondaryLineStyle, int descriptorDepth)
			{
				renderCell(graphics, left + x, top + y, w, h, format, descriptor.getStringValue());
			}
		});
	}

	/** Fills the outline rather than drawing it: text drawn as text may leave the stroke colour changed behind the graphics' back. */
	private static void renderLines(Graphics2D graphics, Rectangle rectangle, QSpreadsheetLineStyle lineStyle)
	{
		graphics.setColor(lineStyle.getColor());
		graphics.fill(new BasicStroke(lineStyle.getLineThickness()).createStrokedShape(rectangle));
	}

	private static void renderCell(Graphics2D graphics, int x, int y, int w, int h, QFormat.Single format, String text)
	{
		if (format.getBackgroundColor() != null)
		{
			graphics.setPaint(format.getBackgroundColor());
			graphics.fillRect(x, y, w, h);
		}
		renderLines(graphics, new Rectangle(x, y, w, h), GridStyleConstants.cInteriorLineStyle);
		graphics.setFont(format.getFont());
		graphics.setColor(format.getTextColor());
		FontMetrics metrics = graphics.getFontMetrics();
		ShapeRenderer.drawString(graphics, text, x + 2, y + (h + metrics.getAscent() - metrics.getDescent()) / 2f);
	}
}
