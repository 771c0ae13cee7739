/*
 * Maps AWT fonts to iText base fonts for PDF embedding. A shared template mapper is built once: it
 * scans the OS font folders recursively, extracts bundled fonts into a user configuration folder
 * and registers them, and switches TrueType and OpenType files to Identity-H. It then reads the
 * JRE font configuration to map each logical font and style to physical names. create() returns a
 * new mapper seeded from that template. awtToPdf tries the font's own registered parameters, then
 * a physical font able to show the thread's test string, then the superclass mapping.
 */
package com.sytalin.pdf.internal;

import com.itextpdf.awt.DefaultFontMapper;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.pdf.BaseFont;
import com.subx.general.core.api.plugin.ConfigurationScope;
import com.subx.general.core.api.preferences.IConfiguration;
import com.subx.general.core.api.preferences.IConfigurationNode;
import com.subx.general.core.iapi.Platform;
import com.subx.general.core.iapi.collection.ArrayUtilities;
import com.subx.general.core.iapi.logging.StaticLoggerFactory;
import com.subx.general.ui.internal.FontLoader;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/** The font mapper used by our PDF viewwriters when embedding fonts. */

@SuppressWarnings("restriction")
public class SubxFontMapper extends DefaultFontMapper
{
	private final static Logger logger = StaticLoggerFactory.getLogger(SubxFontMapper.class);

	static final String WINDOWS_FONTS_FOLDER = "c:\\Windows\\Fonts";
	static final String MAC_FONTS_FOLDER1 = "/Library/Fonts";
	static final String LINUX_FONTS_FOLDER1 = "/usr/share/X11/fonts";
	static final String LINUX_FONTS_FOLDER2 = "/usr/X/lib/X11/fonts";
	static final String LINUX_FONTS_FOLDER3 = "/usr/openwin/lib/X11/fonts";
	static final String LINUX_FONTS_FOLDER4 = "/usr/share/fonts";
	static final String LINUX_FONTS_FOLDER5 = "/usr/X11R6/lib/X11/fonts";

	/**
	 * Guards the one-time construction and initialization of the shared template instance.
	 */
	private final static Object lock = new Object();
	
	/**
	 * Per-thread text that candidate fonts must be able to display. It defaults to "a" and is set
	 * by updateBaseFont.
	 */
	static ThreadLocal<String> TEST_STRING = ThreadLocal.withInitial(() -> "a");	
	
	public static SubxFontMapper create()
	{
		synchronized(lock)
		{
			// Only the first caller initializes the template. Later callers copy from it.
			if (sInstance == null)
			{
				sInstance = new SubxFontMapper();
				sInstance.initialize();
			}
		}
		SubxFontMapper mapper = new SubxFontMapper();
		mapper.getAliases().putAll(sInstance.getAliases());
		mapper.getMapper().putAll(sInstance.getMapper());
		// Each list is copied so that mappings findFontToDisplay adds to this mapper leave the
		// template unchanged. The alias and parameter maps are copied too, but their value objects
		// are shared.
		sInstance.logicalFontMap.forEach((key, names) -> mapper.logicalFontMap.put(key, new ArrayList<>(names)));
		return mapper;
	}

	private SubxFontMapper()
	{
		super();
	}

	
	private void initialize()
	{
		// Order matters: both install steps must run before the encoding pass so it covers every
		// font, and before loadFontConfigFile, which keeps only names already registered.
		installSystemFonts();
		
		installSytalinFonts();
		// TrueType and OpenType font files use the Identity-H encoding
		for (BaseFontParameters params : getMapper().values())
		{
			String fName = params.fontName.toLowerCase();
			// Uses contains rather than endsWith, so a file name followed by extra text, such as a
			// collection index, still matches.
			if (fName.contains(".ttf") || fName.contains(".ttc") || fName.contains(".otf"))
				params.encoding = BaseFont.IDENTITY_H;
		}

		loadFontConfigFile();
	}

	private void installSystemFonts()
	{
		int count = 0;
		for (String folder : getFontsFolders())
		{
			int ct = insertDirectoryRecursive(new File(folder));
			logger.info("Installed {} fonts from {}", ct, folder);
			count += ct;
		}
		logger.info("Installed {} system fonts", count);
	}
	
	private void installSytalinFonts()
	{
		IConfigurationNode node = IConfiguration.create().getConfigurationNode(ConfigurationScope.UserScope, 
				"com.subx.general.ui", "fonts");
		File folder = node.getAsFile();
		// Creates the fonts folder when missing. If it is not a directory and cannot be created,
		// no bundled fonts are installed.
		if (folder.isDirectory() || folder.mkdirs())
		{
			int count = 0;
			List<File> fontFiles = new FontLoader().extractFontsTo(folder);
			for (File f : fontFiles)
				count += insertFile(f);
			
			logger.info("Installed {} sytalin fonts", count);
		}
	}

	private int insertDirectoryRecursive(File folder)
	{
		int count = 0;
		if (folder.exists())
		{
			count += insertDirectory(folder.getAbsolutePath());
			
			File[] subFolders = folder.listFiles( f -> f.isDirectory());
			// listFiles returns null when the folder cannot be listed.
			if (subFolders != null)
			{
				for (File child : subFolders)
				{
					count += insertDirectoryRecursive(child);
				}
			}
		}

		return count;
	}

	public List<String> getFontsFolders()
	{
		if (Platform.isOSX())
		{
			return Arrays.asList(MAC_FONTS_FOLDER1);
		}
		else if (Platform.isLinux())
		{
			return Arrays.asList(LINUX_FONTS_FOLDER1, LINUX_FONTS_FOLDER2, LINUX_FONTS_FOLDER3, LINUX_FONTS_FOLDER4,
					LINUX_FONTS_FOLDER5);
		}
		else
		{
			// Uses the windir environment variable when set, and the fixed path otherwise.
			String winDir = System.getenv("windir");
			if (winDir != null)
			{
				return Arrays.asList(winDir + "\\fonts");						
			}
			else
			{
				return Arrays.asList(WINDOWS_FONTS_FOLDER);
			}
		}
	}

	@Override
	public BaseFont awtToPdf (Font font)
	{
		// Looks up by face name, for example a bold face, not by family.
		BaseFontParameters p = getBaseFontParameters(font.getFontName());
		try
		{
			if (p != null)
				return BaseFont.createFont(p.fontName, p.encoding, p.embedded, p.cached, p.ttfAfm, p.pfb);
			
			logger.debug("No base parameters for font {}", font.getFontName());
			BaseFont baseFont = findFontToDisplay(font);
			if (baseFont != null)
				return baseFont;
			
			logger.debug("Falling back to Default mapper for font {}", font);
			return super.awtToPdf(font);
		}
		catch (Exception e)
		{
			// Wraps any checked failure from font creation in iText's unchecked
			// ExceptionConverter.
			throw new ExceptionConverter(e);
		}
	}

	private BaseFont findFontToDisplay (Font font) throws Exception
	{
		String logicalName = font.getName().toLowerCase();
		if (!isLogicalFont(logicalName))
			logicalName = "dialog";
		
		String suffix;
		if (font.isBold())
			suffix = font.isItalic() ? ".bolditalic" : ".bold";
		else
			suffix = font.isItalic() ? ".italic" : ".plain";
		
		logger.debug("Trying to find physical font for {}", font);
		String test = TEST_STRING.get();
		String key = logicalName + suffix;
		List<String> names = logicalFontMap.get(key);
		if (names != null)
		{
			for (String name : names)
			{
				// Builds the candidate by family with the requested weight and posture, then
				// checks it can show every code point of the test string.
				Font testFont = getFont(name, font.isBold(), font.isItalic());
				if (canDisplay(test, testFont))
				{
					try
					{
						BaseFontParameters p = getBaseFontParameters(name);
						if (p != null)
						{
							logger.debug("Found real font for logical font mapping from {} to {}", key, name);
							return BaseFont.createFont(p.fontName, p.encoding, p.embedded, p.cached, p.ttfAfm, p.pfb);
						}
					}
					catch (Exception e)
					{
						// try the next candidate
					} 
				}
			}
		}
		// As a last resort, the first installed font that can show the test string and has
		// registered parameters is used. It is also appended to this key's list, so the next
		// lookup finds it in the loop above.
		for (Font f : (GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()))
		{
			if (canDisplay(test, f))
			{
				String fontName = f.getFontName();
				BaseFontParameters p = getBaseFontParameters(fontName);
				if (p != null)
				{
					if (names == null)
					{
						names = new ArrayList<>();
						logicalFontMap.put(key, names);
					}
					logger.info("Adding font mapping from {} to {}", key, f.getName());
					names.add(fontName);
					return BaseFont.createFont(p.fontName, p.encoding, p.embedded, p.cached, p.ttfAfm, p.pfb);
				}
			}
		}
		logger.info("No font found to display {}", test);
		// Returning null makes awtToPdf fall back to the superclass mapping.
		return null;
	}
	
	private Font getFont(String name, boolean bold, boolean italic)
	{
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
		attributes.put(TextAttribute.FAMILY, name);
		attributes.put(TextAttribute.WEIGHT, bold ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
		attributes.put(TextAttribute.POSTURE,
				italic ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
		return new Font(attributes);
	}

	public static boolean canDisplay (String string, Font font)
	{
		// True only if every code point is displayable, so an empty string always passes.
		return string.codePoints().allMatch(cp -> font.canDisplay(cp));
	}
	
	public static boolean containsAsianCharacters(String string)
	{
		return string.codePoints().anyMatch(cp -> Character.isIdeographic(cp));
	}
	
	public static boolean containsAsianCharacters(String string, Character.UnicodeScript... encoding)
	{
		return string.codePoints().anyMatch(cp -> ArrayUtilities.contains(encoding, Character.UnicodeScript.of(cp)));
	}

	public void loadFontConfigFile()
	{
	    String url = System.getProperty("java.home");
	    // Reads fontconfig.properties.src from the running JRE's lib folder. If that file is
	    // absent, the logical map stays empty.
	    File file = new File(url, "lib/fontconfig.properties.src");
	    if (file.exists())
	        readFile(file);
	}
	
	private void readFile (File file)
	{
		try (BufferedReader reader = new BufferedReader(new FileReader(file)))
		{
		    String line = null;
		    while ( (line = reader.readLine()) != null)
		    {
		    	String[] nv = line.split("[=]");
		    	// Only lines with exactly one name and one value are used. A trailing "=" with no
		    	// value yields one part, because split drops trailing empty strings.
		    	if (nv.length == 2)
		    	{
		    		String key = nv[0];
		    		String fontName = nv[1];
		    		if (isLogicalFont(key))
		    		{
		        		String[] result = key.split("\\.");
		        		// Cuts the key to its first two dot parts, so "serif.bold.latin-1" becomes
		        		// "serif.bold".
		        		key = result[0] + "." + result[1];
		        		List<String> list = logicalFontMap.get(key);
		        		if (list == null)
		        		{
		        			list = new ArrayList<>();
		        			logicalFontMap.put(key, list);
		        		}
		        		// Keeps only names this mapper knows. The key's list is created even if
		        		// nothing is added.
		        		if (getAliases().containsKey(fontName) || getMapper().containsKey(fontName))
		        			list.add(fontName);
		    		}
		    	}
		    	
		    }
		}
		catch (IOException e)
		{
			logger.error("While loading {}", file, e);
		}
	}

	private boolean isLogicalFont (String key)
	{
		return key.startsWith("sansserif") || key.startsWith("serif") || key.startsWith("monospaced")
				|| key.startsWith("dialog");
	}

	/**
	 * Maps "logical.style" keys to physical font names in the order they are tried.
	 */
	private Map<String, List<String>> logicalFontMap = new HashMap<>();
	private static SubxFontMapper sInstance;
	public BaseFont updateBaseFont(Font font, String s)
	{
		// The test string stays set for this thread after the call, so later awtToPdf calls on it
		// use the same text.
		TEST_STRING.set(s);
		return awtToPdf(font);
	}
}
