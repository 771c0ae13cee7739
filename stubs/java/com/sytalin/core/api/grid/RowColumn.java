// Stand-in for the Sytalin host: a row and a column.
package com.sytalin.core.api.grid;

public record RowColumn(int row, int column)
{
}
