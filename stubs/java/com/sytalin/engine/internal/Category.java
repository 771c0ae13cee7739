// Stand-in for the Sytalin host: a category, a flat list of items in the order they were first named.
package com.sytalin.engine.internal;

import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QItem;
import com.sytalin.engine.iapi.QInternalNode;

import java.util.ArrayList;
import java.util.List;

public class Category
	implements QCategory
{
	public class Item
		implements QItem, QInternalNode
	{
		private final String name;

		private Item(String name)
		{
			this.name = name;
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public boolean hasChildren()
		{
			return false;
		}

		@Override
		public Category getCategory()
		{
			return Category.this;
		}

		@Override
		public int getLevel()
		{
			return 0;
		}
	}

	private final List<Item> items = new ArrayList<>();

	@Override
	public int getDepth()
	{
		return 1;
	}

	public List<Item> getItems()
	{
		return items;
	}

	/** The item of the name, added at the end where there is none yet. */
	public Item getItem(String name)
	{
		for (Item item : items)
		{
			if (item.name.equals(name))
				return item;
		}
		items.add(new Item(name));
		return items.get(items.size() - 1);
	}
}
