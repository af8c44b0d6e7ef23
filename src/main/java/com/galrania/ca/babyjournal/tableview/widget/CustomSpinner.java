/*
 * Spinner that reports each setSelection call to an OnCustomSpinnerClick listener, unless a caller
 * first sets isSelectionCall to suppress a single report.
 */
package com.galrania.ca.babyjournal.tableview.widget;

import android.content.Context;
import android.widget.Spinner;

import com.galrania.ca.babyjournal.activity.trends.OnCustomSpinnerClick;

public class CustomSpinner extends Spinner
{
    public boolean isSelectionCall = false;
    public boolean isSelectionCall() {return isSelectionCall;}
    public void setSelectionCall(boolean isSelectionCall) {this.isSelectionCall = isSelectionCall;}

    public CustomSpinner(Context context) {
        super(context);
    }

    OnCustomSpinnerClick oncustomspinnerclick;

    public OnCustomSpinnerClick getOncustomspinnerclick() {
		return oncustomspinnerclick;
	}

	public void setOnCustomSpinnerClick(OnCustomSpinnerClick oncustomspinnerclick) {
		this.oncustomspinnerclick = oncustomspinnerclick;
	}
	
	// A selection flagged with isSelectionCall skips the click callback once and clears the flag
	@Override
    public void setSelection (int position)
    {
		// The base selection runs first, so the listener sees the spinner already at the new
		// position.
		super.setSelection(position);
		// With no listener set, the flag is not cleared and stays set until a later call with a
		// listener consumes it.
		if(oncustomspinnerclick != null)
		{
			if(!isSelectionCall)
				oncustomspinnerclick.onSpinnerClick(position);
			else
				isSelectionCall = false;
		}
    }
}
