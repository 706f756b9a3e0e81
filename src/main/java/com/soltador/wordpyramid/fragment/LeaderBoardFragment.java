/*
 * Shows the top scores of one leaderboard, chosen by the "DiffLevels" argument. When a network is
 * connected it builds a game-services helper, starts sign-in if needed and shows a progress
 * dialog; onStart and onStop pass through to the helper. On sign-in success the level name picks a
 * leaderboard id and scores load asynchronously; the callback fills the shared list, dismisses the
 * progress dialog and binds a new adapter. Offline, or when sign-in fails, a message dialog is
 * shown instead.
 */
package com.soltador.wordpyramid.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.soltador.common.Platform;
import com.soltador.common.util.Logger;
import com.soltador.google.gameclient.GameHelper;
import com.soltador.wordpyramid.AppConstants;
import com.soltador.wordpyramid.R;
import com.soltador.wordpyramid.adapter.LeaderBoardAdapter;
import com.soltador.wordpyramid.dialog.CommonDialog;
import com.soltador.wordpyramid.vo.LeaderboardVo;

import java.util.ArrayList;

public class LeaderBoardFragment extends Fragment implements GameHelper.GameHelperListener {

	 private GameHelper gameClientHelper;
	 private ProgressDialog progressDialog;
	 private ArrayList<LeaderboardVo> leaderBordList;
	 private ListView mListView;

	String diffLevel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply "DiffLevels" in the arguments, because onSignInSucceeded calls a
		// method on this value.
		diffLevel = getArguments().getString("DiffLevels");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		boolean online = isNetworkAvailable();
		if (online) {
			// On BlackBerry no helper is built and this stays null, so no sign-in, lifecycle
			// forwarding or score loading happens.
			gameClientHelper = getGameClientHelper();
			if (gameClientHelper != null && !gameClientHelper.isSignedIn())
				gameClientHelper.beginUserInitiatedSignIn();
		} else {
			// Offline, only this message appears: no helper is created and the progress dialog is
			// built but never shown.
			CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
			builder.setTitle(getResources().getString(R.string.game_center_disabled_title));
			builder.setMessage(getResources().getString(R.string.game_center_internet_msg));
			builder.setButton1("OK", null);
			builder.create().show();
		}

		leaderBordList = new ArrayList<LeaderboardVo>();
		View view = inflater.inflate(R.layout.leaderboard_view, container, false);
		mListView = (ListView) view.findViewById(R.id.leaderboard_list);
		// The progress dialog is dismissed only when sign-in fails or when scores arrive, so it
		// shows only while a network lets sign-in run.
		if(progressDialog != null)	progressDialog.dismiss();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Loading...");
		if (online) progressDialog.show();
		return view;
	}
	/**
	 * The helper is stored in the field as well as returned, and getGameClientHelper relies on
	 * that field being set.
	 */
	protected GameHelper createGameClientHelper() {
		if (AppConstants.PLATFORM == Platform.BLACKBERRY) {
			return null;
		}

		gameClientHelper = new GameHelper(getActivity(), 1);
		gameClientHelper.enableDebugLog(AppConstants.DEV_MODE);
		// setup registers this fragment as the listener, so sign-in results arrive in
		// onSignInFailed and onSignInSucceeded.
		gameClientHelper.setup(this);
		return gameClientHelper;
	}

	protected GameHelper getGameClientHelper() {
		if (gameClientHelper != null) {
			return gameClientHelper;
		}

		createGameClientHelper();
		return gameClientHelper;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (gameClientHelper != null) {
			// onCreateView runs before onStart, so the helper it created is already there on the
			// first start.
			gameClientHelper.onStart(getActivity());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (gameClientHelper != null) {
			gameClientHelper.onStop();
		}
	}

	@Override
	public void onSignInFailed() {

		// The progress dialog is dismissed first so it doesn't stay under the failure message.
		if(progressDialog != null) progressDialog.dismiss();
		CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.game_center_disabled_title));
		builder.setMessage(getResources().getString(R.string.game_center_disabled_msg));
		builder.setButton1("OK", null);
		builder.create().show();

	}

	@Override
	public void onSignInSucceeded() {
		// The level name is matched without regard to case; any other value loads nothing, so the
		// progress dialog stays open.
		if (diffLevel.equalsIgnoreCase("OverAll")) {
			GetDataFromServer("CgkIhtHj4I8GEAIQAg");
		} else if (diffLevel.equalsIgnoreCase("Level1")) {
			GetDataFromServer("CgkIhtHj4I8GEAIQDQ");
		} else if (diffLevel.equalsIgnoreCase("Level2")) {
			GetDataFromServer("CgkIhtHj4I8GEAIQDg");
		} else if (diffLevel.equalsIgnoreCase("Level3")) {
			GetDataFromServer("CgkIhtHj4I8GEAIQDw");
		} else if (diffLevel.equalsIgnoreCase("Level4")) {
			GetDataFromServer("CgkIhtHj4I8GEAIQEA");
		}
	}

	private void GetDataFromServer(String leaderboardId){
		// Asks for at most five entries and forces a fresh load instead of cached data; the result
		// arrives later in the callback.
		final PendingResult<Leaderboards.LoadScoresResult> results = Games.Leaderboards.loadTopScores(gameClientHelper.getApiClient(), leaderboardId, 2, 0, 5, true);

		results.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {
				// The list created in onCreateView is refilled with the loaded entries, so a page
				// that loads again after a new sign-in lists each score once, and is bound again.
				leaderBordList.clear();
				LeaderboardScoreBuffer scoreBuffer = result.getScores();
				for(int i =0; i < scoreBuffer.getCount(); i++){
					LeaderboardVo vo = new LeaderboardVo();
					LeaderboardScore player = scoreBuffer.get(i);
					vo.name = player.getScoreHolderDisplayName();
					Logger.print(player.getDisplayScore());
					vo.score = player.getRawScore();
					vo.image =  player.getScoreHolderIconImageUrl();
					leaderBordList.add(vo);
				}
				// Each entry is copied into a value object before the buffer is released, because
				// buffer entries can't be used once it is freed.
				scoreBuffer.release();
				if(progressDialog != null) progressDialog.dismiss();

				// A new adapter is bound on every load so the list view shows the refilled list.
				LeaderBoardAdapter adapter = new LeaderBoardAdapter(getActivity(), R.layout.leaderboard_items_list, leaderBordList);
				mListView.setAdapter(adapter);
			}
		});
	}

	public boolean isNetworkAvailable() {
		// Counts as online only when an active network exists and is connected; a network that is
		// still connecting counts as offline.
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

}
