/*
 * A plain View whose background is filled once, at construction, with the app colour from the
 * RenretroDataStore singleton.
 */
package com.renretro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renretro.common.RenretroDataStore;

public class RenretroView extends View {
	
    public RenretroView(Context context, AttributeSet attrs) {
        super(context, attrs);
      
        this.setBackgroundColor(RenretroDataStore.getInstance().getAppColour());
    }
}
