// Stand-in for the Sytalin host: the host ships no fonts of its own here, so the folder holds only what the user put in it.
package com.subx.general.ui.internal;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FontLoader
{
	/** The font files in the folder. */
	public List<File> extractFontsTo(File folder)
	{
		File[] files = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(ttf|otf|ttc)"));
		return files == null ? List.of() : Arrays.asList(files);
	}
}
