/*
 * Pairs a font face name with an optional file name and joins them into one string using a
 * "!!!/fonts/" separator.
 */
package com.brivenia.appypie.eReader.epub;

public class CustomFont {
	public String fontFaceName;
	public String fontFileName;

	public CustomFont(String fontFaceName, String fontFileName) {
		this.fontFaceName = fontFaceName;
		this.fontFileName = fontFileName;
	}

	/**
	 * For example ("Serif", "a.ttf") gives "Serif!!!/fonts/a.ttf"; a null or empty file name gives
	 * the face name alone.
	 */
	public String getFullName() {
		if (fontFileName == null || fontFileName.isEmpty()) {
			return fontFaceName;
		} else {
			return fontFaceName + "!!!/fonts/" + fontFileName;
		}
	}
}
