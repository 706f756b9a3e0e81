// Stand-in for the maker's common library Platform: the stores the app can be built for.
package com.soltador.common;

public enum Platform {
	GOOGLE_PLAY, AMAZON, BLACKBERRY
}
