/*
 * Builds one leaderboard row per entry, showing an avatar, a name and a score. The constructor
 * hands the list to the ArrayAdapter superclass and also keeps its own reference, which getCount
 * and getView read directly. getView inflates a row only when no recycled view is passed in, and
 * it caches the row's child views in a Holder stored as the view's tag. Each row then shows either
 * the rounded avatar or a default drawable, depending on whether the entry has an image.
 */
package com.soltador.wordpyramid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.common.util.GAlog;
import com.soltador.wordpyramid.R;
import com.soltador.wordpyramid.views.RoundedImage;
import com.soltador.wordpyramid.vo.LeaderboardVo;

import java.util.ArrayList;

public class LeaderBoardAdapter extends ArrayAdapter<LeaderboardVo> {

	private ArrayList<LeaderboardVo> boardList;
	private LayoutInflater inflater;
	/**
	 * Pixel size read once from resources and applied as the rounded image's radius every time a
	 * row is bound.
	 */
	int avatarSize;

	/**
	 * 
	 * @param context
	 *            Application Context
	 * @param textViewResourceId
	 *            Resource id of item layout
	 * @param boardList
	 *            List of users details to be displayed
	 */
	public LeaderBoardAdapter(Context context, int textViewResourceId,
			ArrayList<LeaderboardVo> boardList) {
		super(context, textViewResourceId, boardList);
		this.boardList = boardList;
		inflater = LayoutInflater.from(context);
		// getDimension returns float pixels, and the cast drops any fraction.
		avatarSize = (int) context.getResources().getDimension(
				R.dimen.frndlist_avatar_size);

	}
	
	@Override
	public int getCount(){
		/**
		 * Method to return total number of items in the list.
		 */
		return boardList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once here.
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.leaderboard_items_list,
					parent, false);
			holder.avatar = (RoundedImage) convertView
					.findViewById(R.id.avatar);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.topScore = (TextView) convertView
					.findViewById(R.id.top_score);
			holder.defaultAvatar = (ImageView) convertView
					.findViewById(R.id.default_avatar);
			// Storing the Holder on the view lets a recycled row skip the findViewById calls in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		LeaderboardVo vo = boardList.get(position);
		holder.defaultAvatar.setVisibility(View.GONE);
		holder.avatar.setVisibility(View.VISIBLE);
		RoundedImage avatar = holder.avatar;
		avatar.setRadius(avatarSize);
		// Both branches set the visibility of both views, so a recycled row never keeps the
		// previous entry's choice of avatar.
		if (vo.image == null) {
			holder.defaultAvatar.setVisibility(View.VISIBLE);
			holder.avatar.setVisibility(View.GONE);
			// Phones get the regular default drawable, and other devices get the large one.
			if (GAlog.IS_SMART_PHONE) {
				holder.defaultAvatar.setImageResource(R.drawable.ic_avatar_default);
			} else {
				holder.defaultAvatar
						.setImageResource(R.drawable.avatar_default_large);
			}
		} else {
			holder.defaultAvatar.setVisibility(View.GONE);
			holder.avatar.setVisibility(View.VISIBLE);
			avatar.setAvatar(vo.image);
		}
		holder.userName.setText(vo.name);
		// The score is converted to a String because setText(int) would treat the number as a
		// string resource id.
		holder.topScore.setText(String.valueOf(vo.score));
		return convertView;
	}

	/**
	 * Caches the four child views of one inflated row.
	 */
	static class Holder {
		RoundedImage avatar;
		TextView userName;
		TextView topScore;
		ImageView defaultAvatar;
	}

}
