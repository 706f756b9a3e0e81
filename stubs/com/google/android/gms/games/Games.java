// Stand-in for Play games' Games entry point: no game server, leaderboards are kept in memory.
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;

public final class Games {

	public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards = new MemoryLeaderboards();

	private Games() {
	}

	// Keeps, per leaderboard id, each player's best score.
	private static class MemoryLeaderboards implements com.google.android.gms.games.leaderboard.Leaderboards {

		private final Map<String, Map<String, Long>> boards = new HashMap<String, Map<String, Long>>();

		/**
		 * Keeps each display name's highest score in process memory and ignores the leaderboard's
		 * score order; Play games stores scores on its server for each signed-in player.
		 */
		@Override
		public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Map<String, Long> board = boards.get(leaderboardId);
			if (board == null) {
				board = new HashMap<String, Long>();
				boards.put(leaderboardId, board);
			}
			String player = playerName(client);
			Long best = board.get(player);
			if (best == null || score > best.longValue()) {
				board.put(player, Long.valueOf(score));
			}
		}

		/**
		 * Span, collection and forceReload are ignored and the result is posted on the main
		 * thread; the real call loads the scores from the server.
		 */
		@Override
		public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
				int span, int leaderboardCollection, int maxResults, boolean forceReload) {
			List<LeaderboardScore> entries = new ArrayList<LeaderboardScore>();
			Map<String, Long> board = boards.get(leaderboardId);
			if (board != null) {
				for (Map.Entry<String, Long> entry : board.entrySet()) {
					entries.add(new Score(entry.getKey(), entry.getValue().longValue()));
				}
			}
			Collections.sort(entries, new Comparator<LeaderboardScore>() {

				@Override
				public int compare(LeaderboardScore a, LeaderboardScore b) {
					return Long.compare(b.getRawScore(), a.getRawScore());
				}
			});
			if (entries.size() > maxResults) {
				entries = entries.subList(0, Math.max(0, maxResults));
			}
			final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(entries);
			return new PendingResult<LoadScoresResult>(new LoadScoresResult() {

				@Override
				public LeaderboardScoreBuffer getScores() {
					return buffer;
				}
			});
		}

		private static String playerName(GoogleApiClient client) {
			if (client == null || client.displayName == null) {
				return "Player";
			}
			return client.displayName;
		}
	}

	private static class Score implements LeaderboardScore {

		private final String name;
		private final long score;

		Score(String name, long score) {
			this.name = name;
			this.score = score;
		}

		@Override
		public String getScoreHolderDisplayName() {
			return name;
		}

		@Override
		public String getDisplayScore() {
			return String.valueOf(score);
		}

		@Override
		public long getRawScore() {
			return score;
		}

		@Override
		public String getScoreHolderIconImageUrl() {
			// No avatars here.
			return null;
		}
	}
}
