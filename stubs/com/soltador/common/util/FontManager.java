// Stand-in for the maker's common library FontManager: loads the bundled typefaces once.
package com.soltador.common.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

	public static Typeface HARABARA_MAIS;
	public static Typeface ROBOTO_MEDIUM;

	public static void init(Context context) {
		if (HARABARA_MAIS == null) {
			HARABARA_MAIS = load(context, "fonts/HarabaraMais.ttf");
		}
		if (ROBOTO_MEDIUM == null) {
			ROBOTO_MEDIUM = load(context, "fonts/Roboto-Medium.ttf");
		}
	}

	private static Typeface load(Context context, String path) {
		try {
			return Typeface.createFromAsset(context.getAssets(), path);
		} catch (RuntimeException e) {
			Logger.print(e);
			return null;
		}
	}
}
