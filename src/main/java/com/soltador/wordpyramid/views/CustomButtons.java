/*
 * A letter-block view. It inflates a layout into itself, then shows a LettersVo's weight and
 * letter in two labels inside a background frame. getDifferentColor turns a block index into a row
 * color, and setBtnColor resolves that color through getButtonColor to a drawable for the frame.
 * The stored LettersVo, not the labels, backs getContent and getWeight.
 */
package com.soltador.wordpyramid.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltador.wordpyramid.R;
import com.soltador.wordpyramid.vo.LettersVo;

public class CustomButtons extends FrameLayout {

	TextView mTxtWeight;
	TextView mTxtContent;
	
	public FrameLayout mBtnBg;
	private LettersVo	letterVo;

	public enum ButtonRowColors {
		DEFAULT, ROW1, ROW2, ROW3, ROW4, ROW5
	}

	
	public CustomButtons(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		 init();
	}
	
	public CustomButtons(Context context,AttributeSet attrs) {
		super(context, attrs);
		 init();
	}


	public CustomButtons(Context context) {
		super(context);
		init();
	}
	
	/**
	 * This relies on the inflated layout's shape: child 0 must be a FrameLayout whose child 0 is
	 * the weight label and whose child 1 is the letter label. Reordering the layout breaks these
	 * casts.
	 */
	public void init(){

		LayoutInflater.from(getContext()).inflate(R.layout.button_layout, this,
				true);

		mBtnBg = (FrameLayout)this.getChildAt(0);
		mTxtWeight = (TextView)mBtnBg.getChildAt(0);
		mTxtContent = (TextView)mBtnBg.getChildAt(1);
	}

	public void setBtnColor(ButtonRowColors color) {
		int resourceID = getButtonColor(color);
		// setBackground only exists from API 16, so older devices fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16)
			mBtnBg.setBackgroundDrawable(getResources().getDrawable(resourceID));
		else
			mBtnBg.setBackground(getResources().getDrawable(resourceID));
	}
	
	public void levelColorBtn() {
	}
	
	public void setData(LettersVo vo){
		this.letterVo = vo;
		mTxtWeight.setText(String.valueOf(vo.weight));
		mTxtContent.setText(vo.letter);
	}
	
	public LettersVo getData(){
		return letterVo;
	}

	public void setWeight(int weight) {
		mTxtWeight.setText(String.valueOf(weight));
	}

	public void setContent(String content) {
		mTxtContent.setText(content);
	}
	
	
	/**
	 * This reads the stored vo, so setContent and setWeight change only the labels. Calling it
	 * before setData throws, because letterVo is still null.
	 */
	public String getContent(){
		return letterVo.letter;
	}
	
	public int getWeight(){
		return letterVo.weight;
	}
	
	/**
	 * Maps a letter block index to the color of its pyramid row.
	 */
	public ButtonRowColors getDifferentColor(int index) {
		ButtonRowColors color;
		// Indices form rows of 2, 3, 4, 5 and 6 blocks, covering 0 to 19. For example, index 7
		// falls in the third row and gets ROW3, which getButtonColor maps to the green block.
		switch (index) {
		
		case 0:
		case 1:
			color = ButtonRowColors.ROW1;
			break;	
			
		case 2:
		case 3:
		case 4:
			color = ButtonRowColors.ROW2;
			break;
			
		case 5:
		case 6:
		case 7:
		case 8:
			color = ButtonRowColors.ROW3;
			break;
			
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			color = ButtonRowColors.ROW4;
			break;
			
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			color = ButtonRowColors.ROW5;
			break;

		default:
			color = ButtonRowColors.ROW1;
		}
		return color;
	}

	private int getButtonColor(ButtonRowColors color) {

		switch (color) {
		case ROW1:
			return R.drawable.ic_letter_block_yellow;

		case ROW2:
			return R.drawable.ic_letter_block_aquamarine;

		case ROW3:
			return R.drawable.ic_letter_block_green;

		case ROW4:
			return R.drawable.ic_letter_block_pink;

		case ROW5:
			return R.drawable.ic_letter_block_purple;

		// DEFAULT lands here and gets the white block.
		default:
			return R.drawable.ic_letter_block_white;

		}

	}

}
