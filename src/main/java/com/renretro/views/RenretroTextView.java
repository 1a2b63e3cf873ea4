/*
 * A TextView that, when built, uses the RenretroDataStore singleton's app colour for its text and
 * loads Purisa.ttf from assets as its regular typeface. Each instance creates its own Typeface,
 * and later colour changes are not picked up.
 */
package com.renretro.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renretro.common.RenretroDataStore;

public class RenretroTextView extends TextView {
	
	AssetManager assetManager;
	
    public RenretroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
      
        this.setTextColor(RenretroDataStore.getInstance().getAppColour());
        
        assetManager = context.getAssets(); 
        Typeface font = Typeface.createFromAsset(assetManager, "Purisa.ttf");
        this.setTypeface(font);
    }
}
