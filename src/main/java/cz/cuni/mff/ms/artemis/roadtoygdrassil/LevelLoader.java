package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class for reading level descriptions from XML.
 */
public class LevelLoader {
	/**
	 * User and asset folder with levels.
	 */
	public final static String LEVEL_FOLDER = "level";

	/**
	 * Info file extension.
	 */
	public final static String LEVEL_INFO_EXT = ".info";

	/**
	 * Tag for level root.
	 */
	private static final String TAG_LEVEL = "level";

	/**
	 * Tag for information about level.
	 */
	private static final String TAG_INFO_LEVEL = "level";

	/**
	 * Argument for file name in info.
	 */
	private static final String TAG_INFO_LEVEL_ARG_FILE = "file";

	/**
	 * Argument for level name in info.
	 */
	private static final String TAG_INFO_LEVEL_ARG_NAME = "name";

	/**
	 * Argument for level info.
	 */
	private static final String TAG_INFO_LEVEL_ARG_INFO = "info";

	/**
	 * Argument for level order.
	 */
	private static final String TAG_INFO_LEVEL_ARG_ORDER = "order";

	/**
	 * Argument for level root height.
	 */
	private static final String TAG_LEVEL_HEIGHT = "height";

	/**
	 * Argument for level root width.
	 */
	private static final String TAG_LEVEL_WIDTH = "width";

	/**
	 * Class represents level in level pager.
	 */
	public static class Level implements Comparable<Level> {

		/**
		 * Xml file name to load.
		 */
		String fileName;

		/**
		 * Name of level.
		 */
		String levelName;

		/**
		 * Short information of parts in it.
		 */
		String levelInfo;

		/**
		 * Order of level in list.
		 */
		int order;

		/**
		 * Flag for storing if this level is in assets, or in the user folder.
		 */
		Boolean fromAssets;

		/**
		 * Very simple level factory.
		 * @param infoElement XML element to load.
		 * @param fromAssets Flag if element is in assets.
		 * @return Level loaded.
		 */
		static public Level factory(Element infoElement, boolean fromAssets) {
			// A missing attribute is read as an empty string. A missing or non-numeric order makes
			// parseInt throw a NumberFormatException, so no Level is created.
			Level l = new Level();
			l.fileName = infoElement.getAttribute(TAG_INFO_LEVEL_ARG_FILE);
			l.levelName = infoElement.getAttribute(TAG_INFO_LEVEL_ARG_NAME);
			l.levelInfo = infoElement.getAttribute(TAG_INFO_LEVEL_ARG_INFO);
			l.order = Integer.parseInt(infoElement.getAttribute(TAG_INFO_LEVEL_ARG_ORDER));
			l.fromAssets = fromAssets;

			return l;
		}

		public String getFileName() {
			return fileName;
		}

		public String getLevelInfo() {
			return levelInfo;
		}

		public String getLevelName() {
			return levelName;
		}

		public boolean isFromAssets() {
			return fromAssets;
		}

		public int getOrder() {
			return order;
		}

		@Override
		public int compareTo(Level another) {
			// Sorts ascending by order. For example, order 3 against order 5 gives -2, so the
			// level with order 3 comes first.
			return order - another.order;
		}
	}

	/**
	 * Lookups folders with level info.
	 *
	 * @param context Application context for loading.
	 * @return List of Level objects.
	 */
	public static List<Level> getLevels(Context context) throws IOException {
		AssetManager assetManager = context.getAssets();
		// Only asset files whose names end with LEVEL_INFO_EXT are read. Each such file
		// contributes at most one Level.
		String[] files = assetManager.list(LEVEL_FOLDER);

		List<Level> levels = new ArrayList<Level>();

		for (String name : files) {
			if (!name.endsWith(LEVEL_INFO_EXT))
				continue;

			InputStream is = null;
			try {
				is = assetManager.open(LEVEL_FOLDER + "/" + name);

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();

				Document doc = db.parse(is);
				// TAG_LEVEL and TAG_INFO_LEVEL share the value "level". Only the first such
				// element of an info file is used, and a file without one is skipped.
				NodeList levelsInfos = doc.getElementsByTagName(TAG_LEVEL);
				if (levelsInfos.getLength() > 0) {
					Element info = (Element)levelsInfos.item(0);
					levels.add(Level.factory(info, true));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		File fileFolder = getUserFileFolder(context);
		// The external files folder can be unavailable, in which case this is null. Only the asset
		// levels are returned then, still sorted.
		if (fileFolder == null) {
			Collections.sort(levels);
			return levels;
		}

		// If the user folder cannot be created, only the asset levels are returned.
		if (!fileFolder.exists())
				if (!fileFolder.mkdirs()) {
					Collections.sort(levels);
					return levels;
				}

		String[] fileNames = fileFolder.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(LEVEL_INFO_EXT);
			}
		});

		for (String name : fileNames) {
			FileInputStream is = null;
			try {
				// The listed name is turned into an absolute path inside the user folder before it
				// is opened.
				name = fileFolder.getAbsolutePath() + "/" + name;
				is = new FileInputStream(name);

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();

				Document doc = db.parse(is);
				NodeList levelsInfos = doc.getElementsByTagName(TAG_LEVEL);
				if (levelsInfos.getLength() > 0) {
					Element info = (Element)levelsInfos.item(0);
					// User levels are marked as not from assets, so LoadLevel reads them from the
					// same user folder.
					levels.add(Level.factory(info, false));
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException | NumberFormatException e) {
				e.printStackTrace();
			} finally {
				if (is != null)
					is.close();
			}
		}

		// Asset and user levels are sorted together by order. Collections.sort is stable, so for
		// equal orders the asset levels stay ahead of user levels.
		Collections.sort(levels);

		return levels;
	}

	/**
	 * Gets folder for file storing.
	 *
	 * @param context Context to read from.
	 * @return File for folder may not exist.
	 */
	private static File getUserFileFolder(Context context) {
		return context.getExternalFilesDir(LEVEL_FOLDER);
	}

	/**
	 * Loads level from xml file.
	 *
	 * @param context Activity context for read assets.
	 * @param fileName Name of file to load.
	 * @param fromAssets Should load from assets or from game folder.
	 *
	 * @return LevelLoader for level or null if it can't be loaded.
	 */
	public static LevelLoader LoadLevel(Context context, String fileName, boolean fromAssets) {
		InputStream is = null;
		try {
			if (fromAssets) {
				is = context.getAssets().open(LevelLoader.LEVEL_FOLDER + "/" + fileName);
			} else {
				// The folder is the one getLevels lists, so names taken from Level.getFileName
				// resolve here.
				String absoluteFileName = getUserFileFolder(context) + "/" + fileName;
				is = new FileInputStream(absoluteFileName);
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document doc = db.parse(is);
			NodeList levels = doc.getElementsByTagName(TAG_LEVEL);
			// The result is null when the file has no level element or when any step above throws.
			if (levels.getLength() > 0) {
				Element element = (Element)levels.item(0);
				return new LevelLoader(element);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Interface to parse level XML. If provided level XML isn't well formed it will throw exceptions back to calling activity.
	 */
	public interface ILevelLoader {

		/**
		 * Parse current item.
		 * @param tag Tag name.
		 * @param item Current item.
		 */
		void onLoadItem(String tag, Element item);
	}

	/**
	 * Element with level document.
	 */
	private Element element;

	/**
	 * Level creator.
	 *
	 * @param element Document to load.
	 */
	private LevelLoader(Element element) {
		this.element = element;
	}

	/**
	 * Parse level information and its width and height.
	 *
	 * @return Level width and height.
	 */
	public Point parseLevel() {
		// Width and height are attributes of the root level element. If either is missing or not a
		// number, parseInt throws a NumberFormatException.
		return new Point(Integer.parseInt(element.getAttribute(TAG_LEVEL_WIDTH)),
						 Integer.parseInt(element.getAttribute(TAG_LEVEL_HEIGHT)));
	}

	/**
	 * Parse items in XML document.
	 *
	 * @param levelLoader Loader for parsing levels.
	 */
	public void parseItems(ILevelLoader levelLoader) {
		// Only direct child elements are passed to the callback, in document order. Text and
		// comment nodes are skipped, and nested elements are never visited.
		NodeList n = element.getChildNodes();
		for (int i = 0; i < n.getLength(); ++i) {
			Node node = n.item(i);
			if (node instanceof Element) {
				Element e = (Element)node;
				levelLoader.onLoadItem(e.getTagName(), e);
			}
		}
	}

}
