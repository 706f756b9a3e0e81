/*
 * Shows a title-less, transparent, centered settings dialog with two toggles, one for background
 * music and one for sound effects. Each toggle change updates a static flag that other code reads,
 * applies it at once and saves it to shared preferences under a string key. Tapping outside or
 * pressing any of the three buttons closes the dialog.
 */
package com.soltador.wordpyramid.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.soltador.wordpyramid.common.CommonSharedPref;
import com.soltador.wordpyramid.AppConstants;
import com.soltador.wordpyramid.R;
import com.soltador.wordpyramid.util.MusicManager;
import com.soltador.wordpyramid.util.SmallSoundPlayer;

public class SettingsDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener{
	
    public SettingsDialog() {
    }
    
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       
        // Window features can only be requested before the window's content is set, so these calls
        // come first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
        getDialog().getWindow().requestFeature(Window.FEATURE_PROGRESS);
        
        Dialog dialog = getDialog();
       
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       
        dialog.getWindow().setGravity(Gravity.CENTER);
        
        // The title divider is looked up by name at runtime and may not exist, so a missing id
        // gives no view and the null check skips hiding it.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        
        View divider = dialog.findViewById(dividerId);
        
        if(divider!=null)
        	divider.setVisibility(View.GONE);
       
        dialog.setCanceledOnTouchOutside(true);
        
        
       

      
        View view =  inflater.inflate(R.layout.settings_dialog, container, false);

		// Close, OK and cancel share this listener and only dismiss, because each toggle change
		// has already been applied and saved.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsDialog.this.dismiss();
			}
		};


		ToggleButton tglBackGroundMusic = (ToggleButton) view.findViewById(R.id.setting_tgl_background_music);
		// The listener is attached before setChecked, so restoring a state that differs from the
		// toggle's initial one calls onCheckedChanged, which re-applies the flag and writes the
		// preference again.
		tglBackGroundMusic.setOnCheckedChangeListener(this);
		tglBackGroundMusic.setChecked(AppConstants.PLAY_BACKGROUND_MUSIC);

		ToggleButton tglBackGroundEffects = (ToggleButton) view.findViewById(R.id.setting_tgl_background_effect);
		tglBackGroundEffects.setOnCheckedChangeListener(this);
		tglBackGroundEffects.setChecked(SmallSoundPlayer.PLAY_MUSIC);

		view.findViewById(R.id.setting_close_btn).setOnClickListener(listener);
		
		view.findViewById(R.id.setting_ok_btn).setOnClickListener(listener);
		
		view.findViewById(R.id.cancel_btn).setOnClickListener(listener);
		
        return view;
    }



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		String key = null;

		// Each case picks the preference key and sets the static flag the rest of the app reads,
		// so the change takes effect without a restart.
		switch (buttonView.getId()) {
			case R.id.setting_tgl_background_music :
				key = "PLAY_BACKGROUND_MUSIC";
				AppConstants.PLAY_BACKGROUND_MUSIC = isChecked;

				if (AppConstants.PLAY_BACKGROUND_MUSIC) {
					// With force left false, start returns at once if any music is already
					// current, so turning the toggle on while music plays changes nothing.
					MusicManager.start(getActivity(), MusicManager.MUSIC_MENU);
				} else {
					MusicManager.pause();
				}

				break;
			case R.id.setting_tgl_background_effect :
				key = "PLAY_SOUND_EFFECTS";
				SmallSoundPlayer.PLAY_MUSIC = isChecked;
				break;
		}

		// commit writes on the calling thread, so the value is saved before the callback returns.
		CommonSharedPref.getPrefEditor(getActivity()).putBoolean(key, isChecked).commit();

	}
    
}
