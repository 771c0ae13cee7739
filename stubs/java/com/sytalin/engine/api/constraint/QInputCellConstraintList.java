// Stand-in for the Sytalin host: the constraints on a cell's input.
package com.sytalin.engine.api.constraint;

public interface QInputCellConstraintList
	extends Iterable<Object>
{
	class Util
	{
		/** The list's constraint of the type, or null. */
		public static <T> T getConstraint(QInputCellConstraintList constraints, Class<T> type)
		{
			if (constraints != null)
			{
				for (Object constraint : constraints)
				{
					if (type.isInstance(constraint))
						return type.cast(constraint);
				}
			}
			return null;
		}
	}
}
