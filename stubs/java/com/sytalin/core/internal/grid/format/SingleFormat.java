// Stand-in for the Sytalin host: the one format of cells, headers and descriptors.
package com.sytalin.core.internal.grid.format;

import com.sytalin.core.api.grid.format.QBasicFormat;
import com.sytalin.core.api.grid.format.QItemDescriptorFormat;
import com.sytalin.core.api.grid.format.QSingleCellFormat;
import com.sytalin.core.iapi.view.spreadsheet.QNodeFormatMutable;
import com.subx.general.core.api.numberformat.INumberFormat;
import com.subx.general.core.api.value.Alignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

public record SingleFormat(Font getFont, Color getTextColor, Paint getBackgroundColor, Alignment.HorizontalAlignment getHorizontalAlignment,
		Alignment.VerticalAlignment getVerticalAlignment, INumberFormat getNumberFormat, boolean isWordWrap)
	implements QSingleCellFormat, QNodeFormatMutable, QItemDescriptorFormat, QBasicFormat.Immutable
{
}
