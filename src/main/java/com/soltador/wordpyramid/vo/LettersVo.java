/*
 * Mutable holder for one letter block: its letter, weight, index and state flags.
 */
package com.soltador.wordpyramid.vo;

public class LettersVo {

	public String letter;
	public int weight;
	public boolean isDatabase;
	public boolean isLetterExist;
	public boolean isSolved;
	public boolean isRevealed;
	public int index;

	public LettersVo() {
	}

}
