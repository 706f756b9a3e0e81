// Stand-in for Play games' LeaderboardScore: one player's entry on a leaderboard.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {

	String getScoreHolderDisplayName();

	String getDisplayScore();

	long getRawScore();

	String getScoreHolderIconImageUrl();
}
