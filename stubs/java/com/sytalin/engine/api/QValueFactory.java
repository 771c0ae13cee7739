// Stand-in for the Sytalin host: makes cell values from their input.
package com.sytalin.engine.api;

public class QValueFactory
{
	private enum Kind
	{
		Number, Text, Boolean, Error, Empty
	}

	private record Value(Kind kind, String text, double number) implements QValue
	{
		@Override
		public boolean isNumber()
		{
			return kind == Kind.Number;
		}

		@Override
		public boolean isString()
		{
			return kind == Kind.Text;
		}

		@Override
		public boolean isBoolean()
		{
			return kind == Kind.Boolean;
		}

		@Override
		public boolean isError()
		{
			return kind == Kind.Error;
		}

		@Override
		public boolean isEmpty()
		{
			return kind == Kind.Empty;
		}

		@Override
		public double getNumberValue()
		{
			return number;
		}

		@Override
		public String getStringValue()
		{
			return isString() ? text : null;
		}

		@Override
		public boolean getBooleanValue()
		{
			return number != 0;
		}

		@Override
		public String getErrorValue()
		{
			return isError() ? text : null;
		}

		@Override
		public String getStringRepresentation()
		{
			return text;
		}
	}

	public static final QValue cEmptyValue = new Value(Kind.Empty, "", 0);

	/** The value of an input: a number, TRUE or FALSE, an error (#...), text, or empty. */
	public static QValue create(String input)
	{
		String text = input.trim();
		if (text.isEmpty())
			return cEmptyValue;
		if (text.equalsIgnoreCase("TRUE") || text.equalsIgnoreCase("FALSE"))
			return new Value(Kind.Boolean, text.toUpperCase(), text.equalsIgnoreCase("TRUE") ? 1 : 0);
		if (text.startsWith("#"))
			return new Value(Kind.Error, text, 0);
		try
		{
			return new Value(Kind.Number, text, Double.parseDouble(text));
		}
		catch (NumberFormatException e)
		{
			return new Value(Kind.Text, input, 0);
		}
	}
}
