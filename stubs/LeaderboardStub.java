/*
 * Stands in for the online game-services leaderboard SDK that Run uses for
 * Run.need_leaderboard_easy/middle/hard. That SDK is served by no registry reachable here, so
 * this keeps the best score submitted per board and the board last shown.
 */
package stubs;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardStub {

	// the board last shown, null before any
	public static String last_shown = null;
	private static final Map<String, Long> best_scores = new HashMap<String, Long>();

	public static synchronized void submit(String board, long score) {
		if (score > best(board)) best_scores.put(board, score);
	}

	public static synchronized void show(String board) {
		last_shown = board;
	}

	// the best score submitted to board, 0 before any
	public static synchronized long best(String board) {
		Long s = best_scores.get(board);
		return s == null ? 0 : s;
	}

	public static synchronized void reset() {
		best_scores.clear();
		last_shown = null;
	}
}
