/*
 * Command-line entry point that reads a view name, a CSV path, an output path and an optional
 * properties file. It loads the document with those settings, takes the named view and asks the
 * registry for that view's writer. The page count and preferred PDF version are read from the
 * writer before write runs, and both are reported once the output file is closed.
 */
package com.sytalin.pdf.example;

import com.sytalin.core.api.view.QDocumentView;
import com.sytalin.core.internal.SytalinModelDocument;
import com.sytalin.pdf.api.IPDFViewWriter;
import com.sytalin.pdf.api.compliance.PDFVersionInformation;
import com.sytalin.pdf.internal.PDFViewWriterRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** The host's part of an export: loads a CSV as a model document, picks its view and writes it as PDF with the writer the registry gives. */
public class ExportToPdf
{
	public static void main(String[] args) throws Exception
	{
		// With fewer than three arguments it prints usage and exits with status 2, so the argument
		// reads below can rely on indexes 0 to 2 existing.
		if (args.length < 3)
		{
			System.err.println("Usage: ExportToPdf matrix|chart|presentation <data.csv> <out.pdf> [settings.properties]");
			System.exit(2);
		}
		Properties settings = new Properties();
		if (args.length > 3)
		{
			try (Reader reader = Files.newBufferedReader(Path.of(args[3])))
			{
				settings.load(reader);
			}
		}
		QDocumentView view = SytalinModelDocument.load(new File(args[1]), settings).getView(args[0]);
		IPDFViewWriter<QDocumentView> writer = PDFViewWriterRegistry.instance().getWriter(view);
		int pages = writer.getNumberOfPages();
		PDFVersionInformation.Version version = writer.getVersionInformation().getPreferredVersion();
		try (OutputStream output = new FileOutputStream(args[2]))
		{
			writer.write(output);
		}
		System.out.println("Wrote " + args[2] + ": " + pages + " pages, preferred PDF version " + version);
	}
}
