/*
 * A TextView that, when built, takes its text colour from the RenretroDataStore singleton's app
 * colour and sets the Purisa.ttf asset font in bold style. Colour and font are fixed at
 * construction, and each instance loads the font file anew.
 */
package com.renretro.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renretro.common.RenretroDataStore;

public class RenretroBoldTextView extends TextView {
	
	AssetManager assetManager;
	
    public RenretroBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.setTextColor(RenretroDataStore.getInstance().getAppColour());
        
        assetManager = context.getAssets(); 
        Typeface font = Typeface.createFromAsset(assetManager, "Purisa.ttf");
        this.setTypeface(font, Typeface.BOLD);
        
    }
}
