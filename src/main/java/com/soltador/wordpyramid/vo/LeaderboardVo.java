/*
 * Plain holder for one leaderboard entry: a name, a score and an image string.
 */
package com.soltador.wordpyramid.vo;

public class LeaderboardVo {
	public String name;
	public long score;
	public String image;

	public LeaderboardVo() {
	}

}
