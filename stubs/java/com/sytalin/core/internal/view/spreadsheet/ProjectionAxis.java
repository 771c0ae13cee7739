// Stand-in for the Sytalin host: an axis of a projection, the items of its categories nested into a tree whose leaves are numbered by offsets.
package com.sytalin.core.internal.view.spreadsheet;

import com.sytalin.core.api.grid.QAxisNode;
import com.sytalin.core.api.grid.QItemDescriptor;
import com.sytalin.core.api.grid.format.QSpreadsheetLineStyle;
import com.sytalin.core.iapi.view.spreadsheet.GridStyleConstants;
import com.sytalin.core.iapi.view.spreadsheet.ProjectionAxisBreadthFirstVisitor;
import com.sytalin.core.iapi.view.spreadsheet.ProjectionAxisVisitor;
import com.sytalin.core.iapi.view.spreadsheet.QInternalAxisNode;
import com.sytalin.core.iapi.view.spreadsheet.QInternalColumnAxis;
import com.sytalin.core.iapi.view.spreadsheet.QInternalRowAxis;
import com.sytalin.core.iapi.view.spreadsheet.QNodeFormatMutable;
import com.sytalin.core.internal.grid.format.SingleFormat;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QItem;
import com.sytalin.engine.api.QNode;
import com.sytalin.engine.internal.Category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.Supplier;

public class ProjectionAxis
	implements QInternalRowAxis, QInternalColumnAxis, Cloneable
{
	public static final int cOutlineIndent = 16;

	public static class AxisNode
		implements QInternalAxisNode<QItem>
	{
		private final QItem item;
		private final AxisNode parent;
		private final List<AxisNode> siblings;
		private final List<AxisNode> children = new ArrayList<>();
		private int first;
		private int last;

		private AxisNode(QItem item, AxisNode parent, List<AxisNode> siblings)
		{
			this.item = item;
			this.parent = parent;
			this.siblings = siblings;
		}

		@Override
		public QItem getNode()
		{
			return item;
		}

		@Override
		public AxisNode getParent()
		{
			return parent;
		}

		@Override
		public List<AxisNode> getChildren()
		{
			return children;
		}

		@Override
		public int getFirstAxisOffset()
		{
			return first;
		}

		@Override
		public int getLastAxisOffset()
		{
			return last;
		}

		@Override
		public QAxisNode<QItem> asItemNode()
		{
			return this;
		}

		@Override
		public AxisNode getNextItemNode(boolean includeCollapsed)
		{
			int next = siblings.indexOf(this) + 1;
			return next < siblings.size() ? siblings.get(next) : null;
		}
	}

	private record Descriptor(QAxisNode<QItem> getAxisNode, QItem getItem, String getStringValue) implements QItemDescriptor
	{
	}

	private final boolean rows;
	private final List<Category> categories;
	private final int itemSize;
	private final int headerSize;
	private final SingleFormat headerFormat;
	private final boolean outline;
	private final String descriptorName;
	private final String[] descriptorValues;
	private final List<AxisNode> leaves = new ArrayList<>();
	private final List<AxisNode> roots;
	private int[] sizes;
	private int[] locations;

	/**
	 * An axis whose items are each itemSize pixels long and whose header columns (rows) are each headerSize pixels; a row axis may be in outline
	 * mode and show one descriptor of its leaf category.
	 */
	public ProjectionAxis(boolean rows, List<Category> categories, int itemSize, int headerSize, SingleFormat headerFormat, boolean outline,
			String descriptorName, String[] descriptorValues)
	{
		this.rows = rows;
		this.categories = categories;
		this.itemSize = itemSize;
		this.headerSize = headerSize;
		this.headerFormat = headerFormat;
		this.outline = outline && !categories.isEmpty();
		this.descriptorName = categories.isEmpty() ? null : descriptorName;
		this.descriptorValues = descriptorValues;
		roots = build(0, null);
		sizes = new int[Math.max(1, leaves.size())];
		Arrays.fill(sizes, itemSize);
		layout();
	}

	private List<AxisNode> build(int categoryIndex, AxisNode parent)
	{
		List<AxisNode> nodes = new ArrayList<>();
		if (categoryIndex < categories.size())
		{
			for (Category.Item item : categories.get(categoryIndex).getItems())
			{
				AxisNode node = new AxisNode(item, parent, nodes);
				nodes.add(node);
				node.first = leaves.size();
				node.children.addAll(build(categoryIndex + 1, node));
				if (node.children.isEmpty())
					leaves.add(node);
				node.last = leaves.size() - 1;
			}
		}
		return nodes;
	}

	/** Places the items one after the other; in outline mode each parent's heading row comes before its first item. */
	private void layout()
	{
		locations = new int[sizes.length];
		int location = 0;
		for (int offset = 0; offset < sizes.length; offset++)
		{
			for (AxisNode parent = outline ? leaves.get(offset).parent : null; parent != null && parent.first == offset; parent = parent.parent)
				location += outlineHeight(parent, headerFormat) + GridStyleConstants.cInteriorLineStyle.totalThickness();
			locations[offset] = location;
			location += sizes[offset];
		}
	}

	public void setItemSize(int offset, int size)
	{
		sizes[offset] = size;
		layout();
	}

	@Override
	public ProjectionAxis clone()
	{
		try
		{
			ProjectionAxis copy = (ProjectionAxis) super.clone();
			copy.sizes = sizes.clone();
			copy.locations = locations.clone();
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}

	@Override
	public List<Category> getCategories()
	{
		return categories;
	}

	private int getDescriptorCount()
	{
		return descriptorName == null ? 0 : 1;
	}

	public List<String> getVisibleItemDescriptors(QCategory category)
	{
		return descriptorName != null && category == leafCategory() ? List.of(descriptorName) : List.of();
	}

	@Override
	public int getDepth()
	{
		return categories.size() + getDescriptorCount();
	}

	private int getHeaderLocation(int depth)
	{
		return depth * (outline ? cOutlineIndent : headerSize);
	}

	private int getDescriptorLocation()
	{
		return getHeaderLocation(categories.size() - 1) + headerSize;
	}

	private int getHeaderTotal()
	{
		return categories.isEmpty() ? 0 : getDescriptorLocation() + getDescriptorCount() * headerSize;
	}

	@Override
	public int totalWidth()
	{
		return getHeaderTotal();
	}

	@Override
	public int totalHeight()
	{
		return getHeaderTotal();
	}

	@Override
	public int totalSecondarySize(QNode node, QCategory last)
	{
		return (categories.indexOf(last == null ? node.getCategory() : last) - categories.indexOf(node.getCategory()) + 1) * headerSize;
	}

	@Override
	public int getLeafItemCount()
	{
		return sizes.length;
	}

	@Override
	public int nonCollapsedItemCount()
	{
		return sizes.length;
	}

	@Override
	public int nonCollapsedItemCount(QAxisNode<?> node, IntPredicate hidden)
	{
		int first = node == null ? 0 : node.getFirstAxisOffset();
		int last = node == null ? sizes.length - 1 : node.getLastAxisOffset();
		int count = 0;
		for (int offset = first; offset <= last; offset++)
		{
			if (hidden == null || !hidden.test(offset))
				count++;
		}
		return count;
	}

	@Override
	public boolean isOffsetCollapsed(int offset)
	{
		return false;
	}

	@Override
	public boolean areAllChildrenCollapsed(QAxisNode<?> node)
	{
		return false;
	}

	@Override
	public int itemSizeAt(int offset)
	{
		return sizes[offset];
	}

	@Override
	public int itemLocationAt(int offset)
	{
		return locations[offset];
	}

	@Override
	public int getItemEndLocation(int offset)
	{
		return locations[offset] + sizes[offset];
	}

	@Override
	public QSpreadsheetLineStyle itemLineStyleAt(int offset)
	{
		return offset == sizes.length - 1 ? GridStyleConstants.cExteriorLineStyle : GridStyleConstants.cInteriorLineStyle;
	}

	/** The line after a header at the depth, across the axis: exterior where it borders the cells. */
	private QSpreadsheetLineStyle getHeaderLineStyle(int depth)
	{
		return (outline || depth == categories.size() - 1) && getDescriptorCount() == 0 ? GridStyleConstants.cExteriorLineStyle
				: GridStyleConstants.cInteriorLineStyle;
	}

	@Override
	public AxisNode getAxisNodeAtOffset(int offset)
	{
		return leaves.get(offset);
	}

	@Override
	public boolean isOutlineMode()
	{
		return outline;
	}

	@Override
	public Mode getMode()
	{
		return outline ? Mode.Outline : Mode.Normal;
	}

	@Override
	public int getFirstOffset(QAxisNode<?> node)
	{
		return node.getFirstAxisOffset();
	}

	@Override
	public int getPrimarySizeFor(QAxisNode<?> node)
	{
		return node == null ? getItemEndLocation(sizes.length - 1) : getItemEndLocation(node.getLastAxisOffset()) - itemLocationAt(node.getFirstAxisOffset());
	}

	@Override
	public <T> T readInOnePass(Supplier<T> reader)
	{
		return reader.get();
	}

	@Override
	public QCategory leafCategory()
	{
		return categories.get(categories.size() - 1);
	}

	@Override
	public int getLevel(QNode node, boolean expanded)
	{
		return categories.indexOf(node.getCategory());
	}

	@Override
	public int getMaxItemLevel(QCategory category)
	{
		return categories.indexOf(category) + category.getDepth() - 1;
	}

	@Override
	public int outlineHeight(QAxisNode<?> node, QNodeFormatMutable format)
	{
		return itemSize - GridStyleConstants.cInteriorLineStyle.totalThickness();
	}

	@Override
	public int getOutlineIndent(QCategory category, int level)
	{
		return cOutlineIndent;
	}

	@Override
	public int getOutlineOutdent(QAxisNode<?> node)
	{
		int outdent = 0;
		for (QAxisNode<?> parent = node.getParent(); parent != null; parent = parent.getParent())
			outdent += cOutlineIndent;
		return outdent;
	}

	private Descriptor getDescriptor(AxisNode node)
	{
		return getDescriptorCount() > 0 && node.children.isEmpty() ? new Descriptor(node, node.item, descriptorValues[node.first]) : null;
	}

	@Override
	public void visitNodesBreadthFirst(ProjectionAxisBreadthFirstVisitor visitor)
	{
		List<AxisNode> level = roots;
		for (int depth = 0; !level.isEmpty(); depth++)
		{
			List<AxisNode> next = new ArrayList<>();
			for (AxisNode node : level)
			{
				int location = itemLocationAt(node.first);
				int size = getItemEndLocation(node.last) - location;
				if (rows)
					visitor.visit(node, false, getHeaderLocation(depth), location, headerSize, size, headerFormat, itemLineStyleAt(node.last),
							getHeaderLineStyle(depth));
				else
					visitor.visit(node, false, location, getHeaderLocation(depth), size, headerSize, headerFormat, itemLineStyleAt(node.last),
							getHeaderLineStyle(depth));
				Descriptor descriptor = getDescriptor(node);
				if (descriptor != null)
					visitor.visitItemDescriptor(descriptor, node, false, getDescriptorLocation(), location, headerSize, size, headerFormat,
							itemLineStyleAt(node.last), GridStyleConstants.cExteriorLineStyle, 1);
				next.addAll(node.children);
			}
			level = next;
		}
	}

	@Override
	public void visitNodes(ProjectionAxisVisitor visitor)
	{
		visitNodes(visitor, roots, 0);
	}

	private void visitNodes(ProjectionAxisVisitor visitor, List<AxisNode> nodes, int depth)
	{
		for (AxisNode node : nodes)
		{
			if (node.children.isEmpty())
				visitor.visit(node, false, getHeaderLocation(depth), itemLocationAt(node.first), headerSize, sizes[node.first], headerFormat,
						itemLineStyleAt(node.first), getHeaderLineStyle(depth), node == nodes.get(nodes.size() - 1));
			else
			{
				visitor.visitBeforeChildren(node, false, headerFormat, getHeaderLocation(depth), headerSize,
						outline ? GridStyleConstants.cInteriorLineStyle : itemLineStyleAt(node.last), getHeaderLineStyle(depth));
				visitNodes(visitor, node.children, depth + 1);
			}
		}
	}

	@Override
	public void visitDescriptors(ProjectionAxisVisitor visitor, QAxisNode<QItem> node, boolean includeCollapsed, int x, int y, int w, int h,
			QSpreadsheetLineStyle lineStyle)
	{
		Descriptor descriptor = getDescriptor((AxisNode) node);
		if (descriptor != null)
			visitor.visitItemDescriptor(descriptor, node, false, getDescriptorLocation(), y, headerSize, h, headerFormat, lineStyle,
					GridStyleConstants.cExteriorLineStyle, 1);
	}
}
