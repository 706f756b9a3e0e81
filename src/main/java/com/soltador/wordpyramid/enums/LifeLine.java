/*
 * Lists four lifelines with coin costs of 10, 20, 50 and 100; the setter changes a cost for every
 * user of that constant.
 */
package com.soltador.wordpyramid.enums;

public enum LifeLine {
	REVEAL_LETTER(10), SHUFFLE_LETTER(20), REVEAL_ROW(50), REVEAL_ANSWER(100);

	private int coinsDetuction;
	public int getCoinsDetuction() {
		return coinsDetuction;
	}

	public void setCoinsDetuction(int coinsDetuction) {
		this.coinsDetuction = coinsDetuction;
	}

	private LifeLine(int coinsDetuction) {
		this.coinsDetuction = coinsDetuction;
	}

}
