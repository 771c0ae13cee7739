// Stand-in for the Sytalin host: a constraint that a cell holds a boolean, and how the boolean is shown.
package com.sytalin.engine.api.constraint;

import com.sytalin.engine.api.QValue;

public interface QBooleanConstraint
{
	enum DisplayType
	{
		CHECKBOX, TRUE_FALSE, ONE_ZERO
	}

	/** Null where the value is a boolean, else why not. */
	String validate(QValue value);

	DisplayType getDisplayType();

	boolean isAlwaysShowBox();

	String getTrueText();

	String getFalseText();
}
