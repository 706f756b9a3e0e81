/*
 * Builds the end-of-game score screen for a word pyramid. A caller first supplies the level, the
 * played letters, the answer letters, the time values and the help flags through the setters;
 * onCreateView then fills the pyramid rows, scores each row with its definition, adds a time bonus
 * and saves per-level, best and cumulative scores to the "scores" preferences. Row scoring flows
 * from setWeightAndDef to getDefenition to assignValuesToText, and every step adds into the shared
 * static total. When the device is online on the Google Play platform a game helper is set up, and
 * a successful sign-in submits the saved totals to leaderboards. The menu and play-again buttons
 * leave the dialog for another activity.
 */
package com.soltador.wordpyramid.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.plattysoft.leonids.ParticleSystem;
import com.soltador.common.Platform;
import com.soltador.common.util.CommonUtil;
import com.soltador.common.util.Logger;
import com.soltador.google.gameclient.GameHelper;
import com.soltador.promo.CrossPromotion;
import com.soltador.wordpyramid.AppConstants;
import com.soltador.wordpyramid.LevelActivity;
import com.soltador.wordpyramid.MainActivity;
import com.soltador.wordpyramid.R;
import com.soltador.wordpyramid.db.DictionaryDAO;
import com.soltador.wordpyramid.enums.Levels;
import com.soltador.wordpyramid.views.CustomButtons;
import com.soltador.wordpyramid.views.CustomButtons.ButtonRowColors;
import com.soltador.wordpyramid.vo.LettersVo;
import com.soltador.wordpyramid.vo.WordVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog fragment that is also its own click listener and game-helper listener. setLevel, setList
 * and setOriginalList must be called before it is shown, because onCreateView reads level,
 * scoreList and the answer list directly.
 */
public class ScoreDialog extends DialogFragment implements View.OnClickListener, GameHelper.GameHelperListener{
	
	private View view;
	private Levels level;
	/**
	 * Running score of the displayed level. It is static, so all instances share it; each level
	 * case resets it to zero, then every row score and the time bonus are added to it.
	 */
	private static int total;
	private SharedPreferences preference;
	private FrameLayout mframlayout,mLogoImage;
	private FrameLayout mLevelTwo,mLevelThree,mLevelFour;
	/**
	 * Answer letters, shown and scored in place of scoreList when the player solved no letter at
	 * all.
	 */
	private ArrayList<LettersVo> mOriginalList;
	/**
	 * The twenty letter buttons in pyramid order; button i shows letter i of whichever list is
	 * displayed.
	 */
	private ArrayList<CustomButtons> ScoreBtnList;
	/**
	 * Letters as played, each carrying its letter, weight and solved, database and revealed flags.
	 */
	private ArrayList<LettersVo> scoreList;
	private CustomButtons mLevelOneBtnOne,mLevelOneBtnTwo,mLevelOneBtnThree,mLevelOneBtnFour,mLevelOneBtnFive;
	private CustomButtons mRowThreeBtn1,mRowThreeBtn2,mRowThreeBtn3,mRowThreeBtn4;
	private CustomButtons mRowFourBtn1,mRowFourBtn2,mRowFourBtn3,mRowFourBtn4,mRowFourBtn5;
	private CustomButtons mRowFiveBtn1,mRowFiveBtn2,mRowFiveBtn3,mRowFiveBtn4,mRowFiveBtn5,mRowFiveBtn6;
	private ImageButton mBtnMenu, mBtnPlayAgain;
	private TextView mTotalScore,mLevelOneRowOneDef,mRowOneWeight;
	private TextView mLevelOneRowTwoDef, mRowTwoWeight;
	private TextView mRowThreeDefenition,mRowThreeWeight;
	private TextView mRowFourDefenition,mRowFourWeight;
	private TextView mRowFiveDefenition,mRowFiveWeight;
	private TextView mTxtCongrats,mTxtTimeMutilper, mTimeScore;
	private boolean iscorrect=false;
	private GameHelper gameClientHelper;
	/**
	 * Time bonus set through setTotal; added to total only when neither help flag is set.
	 */
	private int timeMutipler;
	/**
	 * Remaining-time value set through setRemaining; shown against level.getCount() and, after
	 * help, halved and divided to give the reduced bonus.
	 */
	private int timeDisplay;
	/**
	 * isSolved and isRevealRow mark the use of help; either one halves every row score and
	 * replaces the time bonus with the reduced one.
	 */
	private boolean isSolved;
	private boolean isRevealRow;
	/**
	 * Set when any played letter is solved or came from the database; then the played letters are
	 * shown and any row with an unsolved letter scores zero.
	 */
	private boolean isScoreSolved;
	/**
	 * Set when any played letter is neither solved nor from the database, which keeps the heading
	 * at "You ran out of time!".
	 */
	private boolean isRanout=false;
	/**
	 * Notified from both onCancel and onDismiss.
	 */
	private OnDialogClose dialogClose;
	/**
	 * Stored best score for the current level, read before deciding whether to overwrite it.
	 */
	private int bestScore;
	
	
	/**
	 * Tells the listener before the fragment's own cancel handling runs.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(dialogClose!=null){
			dialogClose.onDismiss();
		}
		super.onCancel(dialog);
	}
	
	/**
	 * All scoring and saving happens here, so the setters must come first. The method removes the
	 * title bar, sizes the panel, binds the views, picks the heading, scores the rows for the
	 * level and stores the results.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
        getDialog().getWindow().requestFeature(Window.FEATURE_PROGRESS);
        
        // The transparent window background lets only the inflated layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Looks up the platform title divider by name; the id may not exist, so the view is hidden
        // only when it is found.
        int dividerId=getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        
        View divider = getDialog().findViewById(dividerId);
        if(divider != null){
        	divider.setVisibility(View.GONE);
        }
        
        // All scores go in the private "scores" preferences file, which onSignInSucceeded reads
        // again.
        preference =getActivity().getSharedPreferences("scores", Context.MODE_PRIVATE);
		view = inflater.inflate(R.layout.game_over, container,false);
		ViewGroup group =(ViewGroup)view.findViewById(R.id.score_view);
		android.widget.FrameLayout.LayoutParams params =(android.widget.FrameLayout.LayoutParams)group.getLayoutParams();
		// The panel fills the screen less the two margin dimensions and is centred; for example, a
		// 1920-pixel-high screen with a 200-pixel margin gives a 1720-pixel-high panel.
		params.height=(int) (getResources().getDisplayMetrics().heightPixels-getResources().getDimension(R.dimen.score_dialog_height));
		params.width = (int)(getResources().getDisplayMetrics().widthPixels-getResources().getDimension(R.dimen.score_dialog_width));
		params.gravity=Gravity.CENTER;
		
		mframlayout=(FrameLayout)view.findViewById(R.id.view_group_layout);
		mLogoImage=(FrameLayout)view.findViewById(R.id.promo_image);
		mTotalScore=(TextView)view.findViewById(R.id.socre);
		mBtnMenu=(ImageButton)view.findViewById(R.id.menu);
		mBtnPlayAgain=(ImageButton)view.findViewById(R.id.play_again);
		mTxtCongrats=(TextView)view.findViewById(R.id.score_heading);
		
		mLevelTwo=(FrameLayout)view.findViewById(R.id.level_two);
		mLevelThree=(FrameLayout)view.findViewById(R.id.level_three);
		mLevelFour=(FrameLayout)view.findViewById(R.id.level_four);
		
		mLevelOneBtnOne=(CustomButtons)view.findViewById(R.id.level_one_row_one);
		mLevelOneBtnTwo=(CustomButtons)view.findViewById(R.id.level_one_row_one_btn);
		mLevelOneBtnThree=(CustomButtons)view.findViewById(R.id.level_one_row_two_btn1);
		mLevelOneBtnFour=(CustomButtons)view.findViewById(R.id.level_one_row_two_btn2);
		mLevelOneBtnFive=(CustomButtons)view.findViewById(R.id.level_one_row_two_btn3);
		
		mRowThreeBtn1=(CustomButtons)view.findViewById(R.id.level_two_row_three_btn1);
		mRowThreeBtn2=(CustomButtons)view.findViewById(R.id.level_two_row_three_btn2);
		mRowThreeBtn3=(CustomButtons)view.findViewById(R.id.level_two_row_three_btn3);
		mRowThreeBtn4=(CustomButtons)view.findViewById(R.id.level_two_row_three_btn4);
		
		mRowFourBtn1=(CustomButtons)view.findViewById(R.id.level_three_row_four_btn1);
		mRowFourBtn2=(CustomButtons)view.findViewById(R.id.level_three_row_four_btn2);
		mRowFourBtn3=(CustomButtons)view.findViewById(R.id.level_three_row_four_btn3);
		mRowFourBtn4=(CustomButtons)view.findViewById(R.id.level_three_row_four_btn4);
		mRowFourBtn5=(CustomButtons)view.findViewById(R.id.level_three_row_four_btn5);
		
		mRowFiveBtn1=(CustomButtons)view.findViewById(R.id.level_four_row_five_btn1);
		mRowFiveBtn2=(CustomButtons)view.findViewById(R.id.level_four_row_five_btn2);
		mRowFiveBtn3=(CustomButtons)view.findViewById(R.id.level_four_row_five_btn3);
		mRowFiveBtn4=(CustomButtons)view.findViewById(R.id.level_four_row_five_btn4);
		mRowFiveBtn5=(CustomButtons)view.findViewById(R.id.level_four_row_five_btn5);
		mRowFiveBtn6=(CustomButtons)view.findViewById(R.id.level_four_row_five_btn6);
		
		mLevelOneRowOneDef=(TextView)view.findViewById(R.id.row_one_defenition);
		mRowOneWeight=(TextView)view.findViewById(R.id.row_one_score_weight);
		
		mLevelOneRowTwoDef=(TextView)view.findViewById(R.id.row_two_defenition);
		mRowTwoWeight=(TextView)view.findViewById(R.id.row_two_score_weight);
		
		
		mRowThreeDefenition=(TextView)view.findViewById(R.id.row_three_defenition);
		mRowThreeWeight=(TextView)view.findViewById(R.id.row_three_score_weight);
		
		mRowFourDefenition=(TextView)view.findViewById(R.id.row_four_defenition);
		mRowFourWeight=(TextView)view.findViewById(R.id.row_four_score_weight);
		
		mRowFiveDefenition=(TextView)view.findViewById(R.id.row_five_defenition);
		mRowFiveWeight=(TextView)view.findViewById(R.id.row_five_score_weight);
		
		mTxtTimeMutilper=(TextView) view.findViewById(R.id.time_mutilpler);
		mTimeScore=(TextView) view.findViewById(R.id.time_score); 
		
		// Must follow the findViewById calls, since the list holds the bound buttons.
		ScoreBtnList = getCustomBtnList();
		
		
		// Without help, the label reads remaining time over the level count and the bonus shown is
		// timeMutipler.
		mTxtTimeMutilper.setText("Time Multiplier ("+timeDisplay+"/"+level.getCount()+")");
		mTimeScore.setText(timeMutipler+"\nPoints");
		
		// After help, timeDisplay is halved for the label and then integer-divided by the count to
		// give the bonus. For example, 90 remaining with a count of 30 shows "45/30" and a bonus
		// of 1 point, since 45/30 truncates to 1.
		if(isSolved||isRevealRow){
			timeDisplay /=2;
			mTxtTimeMutilper.setText("Time Multiplier ("+timeDisplay+"/"+level.getCount()+")");
			timeDisplay/=level.getCount();
			mTimeScore.setText(timeDisplay+"\nPoints");
		}
		
		// Sets isScoreSolved if any letter counts as solved and isRanout if any does not; an empty
		// list sets neither.
		for(int i=0;i<scoreList.size();i++){
			LettersVo vo=scoreList.get(i);
			if(vo.isSolved || vo.isDatabase){
				isScoreSolved= true;
			}else{
				isRanout=true;
			}
		}
		
		// Congratulates only when every letter was solved or came from the database; an empty list
		// falls to the else branch.
		if(isScoreSolved && !isRanout){
			mTxtCongrats.setText("Congratulations!");
			// Three one-shot bursts of 200 star particles, each particle living 10000 ms, are
			// emitted from the heading into mframlayout. Their scale and speed ranges differ, so
			// the layers overlap.
			ParticleSystem ps = new ParticleSystem(getActivity(), 200, R.drawable.star_pink, 10000);
			ps.setParentViewGroup(mframlayout);
		    ps.setScaleRange(0.5f, 1.0f);
		    ps.setSpeedRange(0.1f, 0.25f);
		    ps.setAcceleration(0.0001f, 90);
		    ps.setRotationSpeedRange(90, 180);
		    ps.setFadeOut(200, new AccelerateInterpolator());
		    ps.oneShot(view.findViewById(R.id.score_heading), 200);
		    
		    ParticleSystem ps1 = new ParticleSystem(getActivity(), 200, R.drawable.star_pink, 10000);
		    ps1.setParentViewGroup(mframlayout);
		    ps1.setScaleRange(0.6f, 1.4f);
		    ps1.setSpeedRange(0.1f, 0.25f);
		    ps1.setAcceleration(0.0001f, 90);
		    ps1.setRotationSpeedRange(90, 180);
		    ps1.setFadeOut(200, new AccelerateInterpolator());
		    ps1.oneShot(view.findViewById(R.id.score_heading), 200);
		    
		    ParticleSystem ps2 = new ParticleSystem(getActivity(), 200, R.drawable.star_green, 10000);
		    ps2.setParentViewGroup(mframlayout);
		    ps2.setScaleRange(0.7f, 1.6f);
		    ps2.setSpeedRange(0.1f, 0.35f);
		    ps2.setAcceleration(0.0001f, 90);
		    ps2.setRotationSpeedRange(90, 180);
		    ps2.setFadeOut(200, new AccelerateInterpolator());
		    ps2.oneShot(view.findViewById(R.id.score_heading), 200);
		}else{
			mTxtCongrats.setText("You ran out of time!");
		}
		
		// The game helper exists only when online on Google Play; without it, onStart and onStop
		// skip it.
		if(CommonUtil.isNetworkAvailable(getActivity()) &&
				AppConstants.PLATFORM==Platform.GOOGLE_PLAY){
			 gameClientHelper=getGameClientHelper();	
		}
		
		// Adds the cross-promotion badge to the promo frame.
		mLogoImage.addView(CrossPromotion.getBadgeButton(getActivity()));
		
		iscorrect=false;
		Editor mEditor=preference.edit();
		// Each case hides the rows beyond the level and scores rows by fixed index ranges: 0-1 for
		// two letters, 2-4 for three, 5-8 for four, 9-13 for five and 14-19 for six. Level one
		// therefore uses 5 letters and level four all 20.
		switch (level) {
		case LEVEL_ONE:
			// total is reset here because, being static, it would otherwise start from the
			// previous dialog's score.
			total=0;
			mLevelTwo.setVisibility(View.GONE);
			mLevelThree.setVisibility(View.GONE);
			mLevelFour.setVisibility(View.GONE);
			
			mRowThreeDefenition.setVisibility(View.GONE);
			mRowFourDefenition.setVisibility(View.GONE);
			mRowFiveDefenition.setVisibility(View.GONE);
			
			// When nothing was solved, the answer list is shown and scored instead of the played
			// one.
			if(!isScoreSolved){
				setWeightAndDef(0,1,mOriginalList);
				setWeightAndDef(2,4,mOriginalList);
				setButtonsValues(mOriginalList);
			}else{
				setWeightAndDef(0,1,scoreList);
				setWeightAndDef(2,4,scoreList);
				setButtonsValues(scoreList);
			}
			// The bonus is timeMutipler without help; otherwise it is the reduced timeDisplay
			// worked out above.
			if (!isSolved && !isRevealRow) {
				total += timeMutipler;
			} else {
				total += timeDisplay;
			}
			mTotalScore.setText(String.valueOf(total));
			// Each level keeps three keys: the last score, the best score (written when the stored
			// best reads 0 or is beaten) and a running sum of all plays.
			mEditor.putInt("levelOne", total);
			bestScore=preference.getInt("bestLevel1", 0);
			if(bestScore==0){
				mEditor.putInt("bestLevel1", total);
			}else{
				if(total>bestScore){
					mEditor.putInt("bestLevel1", total);
				}
			}
			// This cumulative total is what onSignInSucceeded submits to the level's leaderboard.
			int levelOneTotal=preference.getInt("levelOneTotal", 0);
			mEditor.putInt("levelOneTotal", total + levelOneTotal);
			mEditor.commit();
			break;
			
		case LEVEL_TWO:
			total=0;
			mLevelThree.setVisibility(View.GONE);
			mLevelFour.setVisibility(View.GONE);
			
			mRowFourDefenition.setVisibility(View.GONE);
			mRowFiveDefenition.setVisibility(View.GONE);
			
			if(!isScoreSolved){
				setWeightAndDef(0, 1, mOriginalList);
				setWeightAndDef(2, 4, mOriginalList);
				setWeightAndDef(5, 8, mOriginalList);
				setButtonsValues(mOriginalList);
			}else{
				setWeightAndDef(0, 1, scoreList);
				setWeightAndDef(2, 4, scoreList);
				setWeightAndDef(5, 8, scoreList);
				setButtonsValues(scoreList);
			}
			
			if(!isSolved && !isRevealRow){
				total+=timeMutipler;
			}else{
				total+=timeDisplay;
			}
			
			mTotalScore.setText(String.valueOf(total));
			mEditor.putInt("levelTwo", total);
			bestScore=preference.getInt("bestLevel2", 0);
			if(bestScore==0){
				mEditor.putInt("bestLevel2", total);
			}else{
				if(total>bestScore){
					mEditor.putInt("bestLevel2", total);
				}
			}
			
			int levelTwoTotal=preference.getInt("levelTwoTotal", 0);
			mEditor.putInt("levelTwoTotal", total + levelTwoTotal);
			mEditor.commit();
			break;

		case LEVEL_THREE:
			total=0;
			mLevelFour.setVisibility(View.GONE);
			mRowFiveDefenition.setVisibility(View.GONE);
			
			if(!isScoreSolved){
				setWeightAndDef(0, 1, mOriginalList);
				setWeightAndDef(2, 4, mOriginalList);
				setWeightAndDef(5, 8, mOriginalList);
				setWeightAndDef(9, 13, mOriginalList);
				setButtonsValues(mOriginalList);
			}else{
				setWeightAndDef(0, 1, scoreList);
				setWeightAndDef(2, 4, scoreList);
				setWeightAndDef(5, 8, scoreList);
				setWeightAndDef(9, 13, scoreList);
				setButtonsValues(scoreList);
			}
			
			if(!isSolved && !isRevealRow){
				total+=timeMutipler;
			}else{
				total+=timeDisplay;
			}
			
			mTotalScore.setText(String.valueOf(total));
			mEditor.putInt("levelThree", total);
			bestScore=preference.getInt("bestLevel3", 0);
			if(bestScore==0){
				mEditor.putInt("bestLevel3", total);
			}else{
				if(total>bestScore){
					mEditor.putInt("bestLevel3", total);
				}
			}
			
			int levelThreeTotal=preference.getInt("levelThreeTotal", 0);
			mEditor.putInt("levelThreeTotal", total+levelThreeTotal);
			mEditor.commit();
			break;

		// Level four hides nothing, as it shows all five rows.
		case LEVEL_FOUR:
			total=0;
			if(!isScoreSolved){
				setWeightAndDef(0, 1, mOriginalList);
				setWeightAndDef(2, 4, mOriginalList);
				setWeightAndDef(5, 8, mOriginalList);
				setWeightAndDef(9, 13, mOriginalList);
				setWeightAndDef(14, 19, mOriginalList);
				setButtonsValues(mOriginalList);
			}else{
				setWeightAndDef(0, 1, scoreList);
				setWeightAndDef(2, 4, scoreList);
				setWeightAndDef(5, 8, scoreList);
				setWeightAndDef(9, 13, scoreList);
				setWeightAndDef(14, 19, scoreList);
				setButtonsValues(scoreList);
			}
			
			if(!isSolved && !isRevealRow){
				total+=timeMutipler;
			}else{
				total+=timeDisplay;
			}
			
			mTotalScore.setText(String.valueOf(total));
			mEditor.putInt("levelFour", total);
			bestScore=preference.getInt("bestLevel4", 0);
			if(bestScore==0){
				mEditor.putInt("bestLevel4", total);
			}else{
				if(total>bestScore){
					mEditor.putInt("bestLevel4", total);
				}
			}
			
			int levelFourTotal=preference.getInt("levelFourTotal", 0);
			mEditor.putInt("levelFourTotal", total+levelFourTotal);
			mEditor.commit();
			break;
			
		default:
			break;
		}
		
		mEditor.commit();
		
		// "Score" accumulates every level's total across plays and is the value sent to the
		// overall leaderboard.
		final int score = preference.getInt("Score", 0);
	    final Editor editor = preference.edit();
	    editor.putInt("Score", total + score);
	    editor.commit();
		
		mBtnMenu.setOnClickListener(this);
		mBtnPlayAgain.setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * Joins the letters of one row, with start and end both inclusive, and sums the weights of the
	 * letters that are solved or from the database. While played letters are shown, a row holding
	 * any unsolved letter gets an empty definition and 0 points; otherwise the word and the sum go
	 * on to getDefenition. The row's letter count later picks its views in assignValuesToText.
	 */
	private void setWeightAndDef(int start, int end,ArrayList<LettersVo> scoreList) {
		
		int weightSum=0;
		boolean hasUnsolvedLetter=false;
		StringBuilder sb= new StringBuilder();
		for(int i=start;i<=end;i++){
			LettersVo vo =scoreList.get(i);
			sb.append(vo.letter);
			if(vo.isSolved || vo.isDatabase){
				weightSum +=vo.weight;
			}else{
				hasUnsolvedLetter=true;
			}
		}
		if(hasUnsolvedLetter && isScoreSolved){
			assignValuesToText(sb.length(), 0, "",0);
		}else{
			getDefenition(sb.toString(),sb.length(),weightSum);
		}
	}
	
	/**
	 * The row score is letter count times weight sum, halved after help; for example, a 3-letter
	 * row with weights 2, 3 and 2 gives 3x7 = 21, halved to 10. The word is matched
	 * case-insensitively against the dictionary's score map, and the last match sets the
	 * definition.
	 */
	private void getDefenition(String word,int letterCount,int weightSum) {
		iscorrect=false;
		int score=letterCount*weightSum;
		if(isRevealRow ||isSolved){
			score /=2;
		}
		String defenition =null;
		HashMap<String, String> mScoreMap;
		mScoreMap=DictionaryDAO.getInstace(getActivity()).getScoreMap();
		for (String keyword : mScoreMap.keySet()) {
			if(word.equalsIgnoreCase(keyword)){
				iscorrect=true;
				String value=mScoreMap.get(keyword);
				// Definitions hold parts separated by "::". More than two parts keeps the first
				// three on separate lines, one part gets a trailing newline, and exactly two parts
				// keep the raw value.
				String [] defs=value.split("::");
				for(int i=0;i<defs.length;i++){
					if(defs.length > 2){
						defenition = defs[0]+"\n"+defs[1]+"\n"+defs[2];
					}else if(defs.length == 1){
						defenition = defs[i]+"\n";
					}else{
						defenition = value;
					}
				}
				
			}
		}
		
		// Answer words of the same length are searched only when the score map had no match, and
		// their definitions are split the same way.
		if(!iscorrect){
		    for(WordVo vo : DictionaryDAO.getInstace(getActivity()).getAnswerWords(letterCount)){
		    	if(word.equalsIgnoreCase(vo.keyword)){
		    		String [] defs=vo.definition.split("::");
		    		for(int i=0;i<defs.length;i++){
		    			if(defs.length > 2){
		    				defenition = defs[0]+"\n"+defs[1]+"\n"+defs[2];
		    			}else if(defs.length == 1){
		    				defenition = defs[i]+"\n";
		    			}else{
		    				defenition = vo.definition;
		    			}
		    		}
		    	}
		    }
		}
		
		// "Noun: " is prefixed whatever the lookup found.
		assignValuesToText(letterCount,score,"Noun: "+defenition,weightSum);
	}
	
	/**
	 * Routes by letter count to the row views, from 2 for row one up to 6 for row five; any other
	 * count changes no text and adds nothing to total. The weight view shows, for example, "3x7"
	 * above a bold white "21Pts".
	 */
	private void assignValuesToText(int letterCount,int score,String defenition,int weightSum) {
		
		switch (letterCount) {
		case 2:
			mLevelOneRowOneDef.setText(defenition);
			total+=score;
			mRowOneWeight.setText(Html.fromHtml(letterCount+"x"+weightSum+"<br /><font color=#ffffff size=22><b>"+score+"Pts</b></font>"));
			break;

		case 3:
			mLevelOneRowTwoDef.setText(defenition);
			total+=score;
			mRowTwoWeight.setText(Html.fromHtml(letterCount+"x"+weightSum+"<br /><font color=#ffffff size=22><b>"+score+"Pts</b></font>"));
			break;
			
		case 4:
			mRowThreeDefenition.setText(defenition);
			total+=score;
			mRowThreeWeight.setText(Html.fromHtml(letterCount+"x"+weightSum+"<br /><font color=#ffffff size=22><b>"+score+"Pts</b></font>"));
			break;
			
		case 5:
			mRowFourDefenition.setText(defenition);
			total+=score;
			mRowFourWeight.setText(Html.fromHtml(letterCount+"x"+weightSum+"<br /><font color=#ffffff size=22><b>"+score+"Pts</b></font>"));
			break;

		case 6:
			mRowFiveDefenition.setText(defenition);
			total+=score;
			mRowFiveWeight.setText(Html.fromHtml(letterCount+"x"+weightSum+"<br /><font color=#ffffff size=22><b>"+score+"Pts</b></font>"));
			break;
		}
		
	}
	
	/**
	 * Fills button i from letter i and colours it by the same index ranges as the rows, so the
	 * list must not be longer than the 20 buttons. Each button background is made square, using
	 * the width dimension for both sides.
	 */
	private void setButtonsValues(ArrayList<LettersVo> scoreList) {

		for (int i = 0; i < scoreList.size(); i++) {
			LettersVo vo = scoreList.get(i);
			CustomButtons btn = ScoreBtnList.get(i);
			ViewGroup.LayoutParams layoutParam = btn.mBtnBg.getLayoutParams();
			layoutParam.width = (int)getResources().getDimension(
					R.dimen.score_dialog_letter_btn_width);
			layoutParam.height = (int)getResources().getDimension(
					R.dimen.score_dialog_letter_btn_width);
			
			// With nothing solved, every button takes its row colour.
			if(!isScoreSolved){
				btn.setContent(vo.letter);
				btn.setWeight(vo.weight);
				if (i == 0 || i == 1) {
					btn.setBtnColor(ButtonRowColors.ROW1);
				} else if (i > 1 && i <= 4) {
					btn.setBtnColor(ButtonRowColors.ROW2);
				} else if (i >= 5 && i <= 8) {
					btn.setBtnColor(ButtonRowColors.ROW3);
				} else if (i >= 9 && i <= 13) {
					btn.setBtnColor(ButtonRowColors.ROW4);
				} else if (i > 13 && i <= 19) {
					btn.setBtnColor(ButtonRowColors.ROW5);
				}
			}else{
				if(vo.isSolved || vo.isDatabase || vo.isRevealed){
					btn.setContent(vo.letter);
					btn.setWeight(vo.weight);
					if (i == 0 || i == 1) {
						btn.setBtnColor(ButtonRowColors.ROW1);
					} else if (i > 1 && i <= 4) {
						btn.setBtnColor(ButtonRowColors.ROW2);
					} else if (i >= 5 && i <= 8) {
						btn.setBtnColor(ButtonRowColors.ROW3);
					} else if (i >= 9 && i <= 13) {
						btn.setBtnColor(ButtonRowColors.ROW4);
					} else if (i > 13 && i <= 19) {
						btn.setBtnColor(ButtonRowColors.ROW5);
					}
				}else{
					// Letters that are neither solved, from the database nor revealed still show
					// their letter and weight, but take the default colour.
					btn.setContent(vo.letter);
					btn.setWeight(vo.weight);
					btn.setBtnColor(ButtonRowColors.DEFAULT);
				}
			}
		}
	}
	
	/**
	 * Stores the played letters that onCreateView reads.
	 */
	public void setList(ArrayList<LettersVo> scoreList) {
		this.scoreList = scoreList;
	}
	
	public void setLevel(Levels level){
		this.level=level;
	}

	/**
	 * The order must match the row index ranges used in setWeightAndDef and setButtonsValues.
	 */
	private ArrayList<CustomButtons> getCustomBtnList() {
		ArrayList<CustomButtons> customButtons = new ArrayList<CustomButtons>();
		customButtons.add(mLevelOneBtnOne);
		customButtons.add(mLevelOneBtnTwo);
		customButtons.add(mLevelOneBtnThree);
		customButtons.add(mLevelOneBtnFour);
		customButtons.add(mLevelOneBtnFive);

		customButtons.add(mRowThreeBtn1);
		customButtons.add(mRowThreeBtn2);
		customButtons.add(mRowThreeBtn3);
		customButtons.add(mRowThreeBtn4);

		customButtons.add(mRowFourBtn1);
		customButtons.add(mRowFourBtn2);
		customButtons.add(mRowFourBtn3);
		customButtons.add(mRowFourBtn4);
		customButtons.add(mRowFourBtn5);

		customButtons.add(mRowFiveBtn1);
		customButtons.add(mRowFiveBtn2);
		customButtons.add(mRowFiveBtn3);
		customButtons.add(mRowFiveBtn4);
		customButtons.add(mRowFiveBtn5);
		customButtons.add(mRowFiveBtn6);

		return customButtons;
	}
	
	/**
	 * Menu dismisses first and returns to MainActivity, clearing the activities above it. Play
	 * again starts LevelActivity with the same level under the "Levels" extra, then dismisses.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			dismiss();
			Intent intent= new Intent(getActivity(),MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.play_again:
			Intent playAgain= new Intent(getActivity(),LevelActivity.class);
			playAgain.putExtra("Levels", level);
			startActivity(playAgain);
			dismiss();
			break;
		}
	}
	public void setOriginalList(ArrayList<LettersVo> originalList) {
		this.mOriginalList=originalList;
		
	}
	
	public void setListener(OnDialogClose listener){
		this.dialogClose=listener;
	}
	
	/**
	 * Callback for callers that must react when the dialog goes away.
	 */
	public interface OnDialogClose{
		public void onDismiss();
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(dialogClose!=null){
			dialogClose.onDismiss();
		}
		super.onDismiss(dialog);
	}
	
	/**
	 * Shows a single-button notice that the game service is unavailable.
	 */
	@Override
	public void onSignInFailed() {
		CommonDialog.Builder builder= new CommonDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.game_center_disabled_title));
		builder.setMessage(getResources().getString(R.string.game_center_disabled_msg));
		builder.setButton1("OK", null);
		builder.create().show();
	}
	
	/**
	 * Submits the overall "Score" to one leaderboard, then the current level's cumulative total to
	 * that level's leaderboard. Any exception from the submission is caught and printed.
	 */
	@Override
	public void onSignInSucceeded() {
		Logger.print("Successfully logged in.");
		final int score = preference.getInt("Score", 0);
		boolean isSignedIn = gameClientHelper.isSignedIn();
		try{
			if(gameClientHelper!=null || isSignedIn){
				Games.Leaderboards.submitScore(gameClientHelper.getApiClient(), "CgkIhtHj4I8GEAIQAg", score);
				Logger.print("Score updated:"+ score);
				
				switch (level) {
				case LEVEL_ONE:
					final int levelOneTotal = preference.getInt("levelOneTotal", 0);
					Games.Leaderboards.submitScore(gameClientHelper.getApiClient(), "CgkIhtHj4I8GEAIQDQ", levelOneTotal);
					Logger.print("Score updated:"+ levelOneTotal);
					break;
				
				case LEVEL_TWO:
					final int levelTwoTotal = preference.getInt("levelTwoTotal", 0);
					Games.Leaderboards.submitScore(gameClientHelper.getApiClient(), "CgkIhtHj4I8GEAIQDg", levelTwoTotal);
					Logger.print("Score updated:"+ levelTwoTotal);
					break;
					
				case LEVEL_THREE:
					final int levelThreeTotal = preference.getInt("levelThreeTotal", 0);
					Games.Leaderboards.submitScore(gameClientHelper.getApiClient(), "CgkIhtHj4I8GEAIQDw", levelThreeTotal);
					Logger.print("Score updated:"+ levelThreeTotal);
					break;

				case LEVEL_FOUR:
					final int levelFourTotal = preference.getInt("levelFourTotal", 0);
					Games.Leaderboards.submitScore(gameClientHelper.getApiClient(), "CgkIhtHj4I8GEAIQEA", levelFourTotal);
					Logger.print("Score updated:"+ levelFourTotal);
					break;
					
				default:
					break;
				}
			}else{
				Toast.makeText(getActivity(), "Please Signin", Toast.LENGTH_LONG).show();
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards start and stop to the helper only when it was created.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(gameClientHelper!=null){
			gameClientHelper.onStart(getActivity());
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(gameClientHelper!=null){
			gameClientHelper.onStop();
		}
	}
	
	/**
	 * Returns null on BlackBerry, leaving gameClientHelper null. Otherwise it builds the helper,
	 * turns on debug logging in dev mode and registers this dialog as its listener.
	 */
	protected GameHelper createGameClientHelper(){
		if(AppConstants.PLATFORM==Platform.BLACKBERRY){
			return null;
		}
		// 1: games client
		gameClientHelper= new GameHelper(getActivity(), 1);
		gameClientHelper.enableDebugLog(AppConstants.DEV_MODE);
		gameClientHelper.setup(this);
		return gameClientHelper;
	}
	
	/**
	 * Creates the helper on first use and reuses it afterwards.
	 */
	protected GameHelper getGameClientHelper(){
		if(gameClientHelper!=null){
			return gameClientHelper;
		}else{
			createGameClientHelper();
		}
		
		return gameClientHelper;
	}

	/**
	 * Stores the time bonus used when no help was taken, not a total score.
	 */
	public void setTotal(int total) {
		this.timeMutipler=total;
	}
	
	/**
	 * Stores the remaining time that is later shown against the level count.
	 */
	public void setRemaining(int remaining) {
		this.timeDisplay=remaining;
		
	}

	/**
	 * Marks that a letter was solved with help, which halves the row scores and the time bonus.
	 */
	public void setSolvedLetter(boolean letterSolved) {
		this.isSolved=letterSolved;
		
	}

	public void setRevealRow(boolean revealRow) {
		this.isRevealRow=revealRow;
		
	}

}
