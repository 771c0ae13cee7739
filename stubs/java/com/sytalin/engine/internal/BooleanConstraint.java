// Stand-in for the Sytalin host: the boolean constraint of a column that holds booleans, the only constraint in its list.
package com.sytalin.engine.internal;

import com.sytalin.engine.api.QValue;
import com.sytalin.engine.api.constraint.QBooleanConstraint;
import com.sytalin.engine.api.constraint.QInputCellConstraintList;

import java.util.Iterator;
import java.util.List;

public record BooleanConstraint(DisplayType getDisplayType, boolean isAlwaysShowBox) implements QBooleanConstraint, QInputCellConstraintList
{
	@Override
	public String validate(QValue value)
	{
		return value.isBoolean() ? null : "Not a boolean: " + value.getStringRepresentation();
	}

	@Override
	public String getTrueText()
	{
		return getDisplayType == DisplayType.ONE_ZERO ? "1" : "TRUE";
	}

	@Override
	public String getFalseText()
	{
		return getDisplayType == DisplayType.ONE_ZERO ? "0" : "FALSE";
	}

	@Override
	public Iterator<Object> iterator()
	{
		return List.<Object>of(this).iterator();
	}
}
