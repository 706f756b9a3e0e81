// Stand-in for Play services' GoogleApiClient: no server, it only names the signed-in player.
package com.google.android.gms.common.api;

public class GoogleApiClient {

	// The player's name shown on the leaderboards.
	public String displayName = "Player";
}
