// Stand-in for the Sytalin host: a model document of one matrix, loaded from a CSV file and settings, with its matrix, chart and presentation views.
package com.sytalin.core.internal;

import com.sytalin.canvas.core.iapi.QInternalCanvas;
import com.sytalin.canvas.core.internal.SytalinCanvas;
import com.sytalin.chart.core.api.IHasLegendLayout;
import com.sytalin.chartgrid.core.iapi.QInternalChartGrid;
import com.sytalin.chartgrid.core.iapi.QInternalChartGridView;
import com.sytalin.chartgrid.core.internal.ChartGrid;
import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.core.iapi.QInternalModelDocument;
import com.sytalin.core.iapi.print.QPageFormat;
import com.sytalin.core.iapi.view.spreadsheet.QInternalFullProjection;
import com.sytalin.core.iapi.view.spreadsheet.QInternalMatrixView;
import com.sytalin.core.internal.grid.format.SingleFormat;
import com.sytalin.core.internal.print.SytalinPageFormat;
import com.sytalin.core.internal.view.spreadsheet.Projection;
import com.sytalin.core.internal.view.spreadsheet.ProjectionAxis;
import com.sytalin.engine.api.QEnvironment;
import com.sytalin.engine.api.QModel;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.api.QValueFactory;
import com.sytalin.engine.api.constraint.QBooleanConstraint;
import com.sytalin.engine.api.constraint.QInputCellConstraintList;
import com.sytalin.engine.internal.BooleanConstraint;
import com.sytalin.engine.internal.Category;
import com.sytalin.engine.internal.Environment;
import com.sytalin.engine.internal.Matrix;
import com.sytalin.presentation.core.api.QPresentationView;
import com.subx.general.core.api.numberformat.XStandardNumberFormat;
import com.subx.general.core.api.paint.SubxColor;
import com.subx.general.core.api.preferences.FontDefaults;
import com.subx.general.core.api.value.Alignment;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The CSV's first row holds the matrix name and a label per column, every next row a row label and the values. A label "A|B" places the item
 * under item A of a first category and B of a second; a column labelled "@Name" holds the descriptor of the row items.
 */
public class SytalinModelDocument
	implements QInternalModelDocument, QModel
{
	public static final int cHeaderWidth = 80;
	public static final int cHeaderHeight = 20;
	public static final int cChartWidth = 320;
	public static final int cChartHeight = 240;

	private record MatrixView(QInternalFullProjection getProjection, SytalinPageFormat getSpreadsheetPageFormat) implements QInternalMatrixView
	{
		@Override
		public QPageFormat getPageFormat()
		{
			return getSpreadsheetPageFormat;
		}
	}

	private record ChartGridView(QInternalChartGrid getChartGrid, SytalinPageFormat getChartGridPageFormat) implements QInternalChartGridView
	{
		@Override
		public QPageFormat getPageFormat()
		{
			return getChartGridPageFormat;
		}
	}

	private record PresentationView(QInternalCanvas getSytalinCanvas, SytalinPageFormat getPageFormat) implements QPresentationView
	{
	}

	private final File inputFile;
	private final Properties settings;
	private final QEnvironment environment = new Environment(null);
	private final SingleFormat cellFormat;
	private final SingleFormat headerFormat;
	private final Matrix matrix;
	private String descriptorName;
	private String[] descriptorValues;

	public static SytalinModelDocument load(File csv, Properties settings) throws IOException
	{
		List<List<String>> lines = new ArrayList<>();
		for (String line : Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8))
		{
			if (!line.isBlank())
				lines.add(parseLine(line));
		}
		return new SytalinModelDocument(csv, settings, lines);
	}

	private static List<String> parseLine(String line)
	{
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++)
		{
			char c = line.charAt(i);
			if (quoted && c == '"')
			{
				if (i + 1 < line.length() && line.charAt(i + 1) == '"')
					field.append(line.charAt(++i));
				else
					quoted = false;
			}
			else if (!quoted && c == '"' && field.length() == 0)
				quoted = true;
			else if (!quoted && c == ',')
			{
				fields.add(field.toString());
				field.setLength(0);
			}
			else
				field.append(c);
		}
		fields.add(field.toString());
		return fields;
	}

	private SytalinModelDocument(File inputFile, Properties settings, List<List<String>> lines)
	{
		this.inputFile = inputFile;
		this.settings = settings;
		Font font = FontDefaults.getDefaultTextFont();
		cellFormat = new SingleFormat(font, Color.black, null, Alignment.HorizontalAlignment.Automatic, Alignment.VerticalAlignment.Middle,
				XStandardNumberFormat.cFactory.create(settings.getProperty("numberFormat", XStandardNumberFormat.cGeneral)),
				Boolean.parseBoolean(settings.getProperty("wrap")));
		headerFormat = new SingleFormat(font.deriveFont(Font.BOLD), Color.black, SubxColor.wrap(new Color(0xDDDDDD)),
				Alignment.HorizontalAlignment.Automatic, Alignment.VerticalAlignment.Middle, XStandardNumberFormat.cFactory.getDefaultFormat(null), false);

		List<String> header = lines.get(0);
		List<Category> rowCategories = new ArrayList<>();
		List<Category> columnCategories = new ArrayList<>();
		List<Integer> dataColumns = new ArrayList<>();
		int descriptorColumn = -1;
		for (int column = 1; column < header.size(); column++)
		{
			if (header.get(column).startsWith("@"))
			{
				descriptorColumn = column;
				descriptorName = header.get(column).substring(1);
			}
			else
			{
				dataColumns.add(column);
				addItems(columnCategories, header.get(column));
			}
		}
		for (List<String> line : lines.subList(1, lines.size()))
			addItems(rowCategories, line.get(0));

		QValue[][] values = new QValue[leafCount(rowCategories)][leafCount(columnCategories)];
		for (QValue[] row : values)
			Arrays.fill(row, QValueFactory.cEmptyValue);
		descriptorValues = descriptorName == null ? null : new String[values.length];
		for (List<String> line : lines.subList(1, lines.size()))
		{
			int row = leafIndex(rowCategories, line.get(0));
			for (int column : dataColumns)
				values[row][leafIndex(columnCategories, header.get(column))] = QValueFactory.create(column < line.size() ? line.get(column) : "");
			if (descriptorValues != null)
				descriptorValues[row] = descriptorColumn < line.size() ? line.get(descriptorColumn) : "";
		}

		QInputCellConstraintList[] constraints = new QInputCellConstraintList[values[0].length];
		BooleanConstraint booleanConstraint = new BooleanConstraint(getDisplayType(), Boolean.parseBoolean(settings.getProperty("alwaysShowBox")));
		for (int column = 0; column < constraints.length; column++)
		{
			for (QValue[] row : values)
			{
				if (row[column].isBoolean())
					constraints[column] = booleanConstraint;
			}
		}
		matrix = new Matrix(header.get(0), this, rowCategories, columnCategories, values, constraints);
	}

	private QBooleanConstraint.DisplayType getDisplayType()
	{
		switch (settings.getProperty("booleanDisplay", "checkbox").toLowerCase())
		{
			case "truefalse":
				return QBooleanConstraint.DisplayType.TRUE_FALSE;
			case "onezero":
				return QBooleanConstraint.DisplayType.ONE_ZERO;
			default:
				return QBooleanConstraint.DisplayType.CHECKBOX;
		}
	}

	private static void addItems(List<Category> categories, String label)
	{
		String[] names = label.split("\\|");
		for (int i = 0; i < names.length; i++)
		{
			if (i == categories.size())
				categories.add(new Category());
			categories.get(i).getItem(names[i].trim());
		}
	}

	private static int leafCount(List<Category> categories)
	{
		return categories.stream().mapToInt(category -> category.getItems().size()).reduce(1, (a, b) -> a * b);
	}

	private static int leafIndex(List<Category> categories, String label)
	{
		String[] names = label.split("\\|");
		int leaf = 0;
		for (int i = 0; i < categories.size(); i++)
			leaf = leaf * categories.get(i).getItems().size() + categories.get(i).getItems().indexOf(categories.get(i).getItem(names[i].trim()));
		return leaf;
	}

	@Override
	public File getInputFile()
	{
		return inputFile;
	}

	public Matrix getMatrix()
	{
		return matrix;
	}

	private int getSize(String setting, int defaultSize)
	{
		return Integer.parseInt(settings.getProperty(setting, String.valueOf(defaultSize)).trim());
	}

	private Projection createProjection(List<Category> rowCategories, List<Category> columnCategories, int rowHeight, int columnWidth, boolean outline,
			String descriptor)
	{
		return new Projection(matrix,
				new ProjectionAxis(true, rowCategories, rowHeight, cHeaderWidth, headerFormat, outline, descriptor, descriptorValues),
				new ProjectionAxis(false, columnCategories, columnWidth, cHeaderHeight, headerFormat, false, null, null), cellFormat, environment);
	}

	private Projection createMatrixProjection()
	{
		return createProjection(matrix.getRowCategories(), matrix.getColumnCategories(), getSize("rowHeight", cHeaderHeight),
				getSize("columnWidth", cHeaderWidth), Boolean.parseBoolean(settings.getProperty("outline")), descriptorName);
	}

	private ChartGrid createChartGrid()
	{
		List<Category> rows = matrix.getRowCategories();
		List<Category> columns = matrix.getColumnCategories();
		return new ChartGrid(createProjection(rows.subList(0, rows.size() - 1), columns.subList(0, columns.size() - 1), cChartHeight, cChartWidth, false, null),
				"horizontal".equalsIgnoreCase(settings.getProperty("legendLayout")) ? IHasLegendLayout.LegendLayout.cLegendHorizontalLayout
						: IHasLegendLayout.LegendLayout.cLegendVerticalLayout);
	}

	/** The view of the kind: matrix, chart or presentation. */
	public QDocumentView getView(String kind)
	{
		SytalinPageFormat pageFormat = new SytalinPageFormat(settings);
		switch (kind)
		{
			case "matrix":
				return new MatrixView(createMatrixProjection(), pageFormat);
			case "chart":
				return new ChartGridView(createChartGrid(), pageFormat);
			case "presentation":
				return new PresentationView(new SytalinCanvas(matrix, createMatrixProjection(), createChartGrid()), pageFormat);
			default:
				throw new IllegalArgumentException("No view " + kind + ": matrix, chart or presentation");
		}
	}
}
