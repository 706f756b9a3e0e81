/*
 * Plain holder pairing a keyword with its definition.
 */
package com.soltador.wordpyramid.vo;

public class WordVo {

	public String keyword;
	public String definition;

	public WordVo() {
	}

}
