/*
 * Restyles a RadioButton when it is built: no radio glyph, a centred label, and background and
 * text colour taken from state lists, so the group's own checking is all that changes the look.
 */
package com.weldelin.palermo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * One segment of a segmented control: a RadioButton inside a RadioGroup, with no radio circle.
 * The checked segment is dark with light text, the others light with dark text.
 */
public class SegmentedControlButton extends RadioButton {

	private static final int[] STATE_CHECKED = { android.R.attr.state_checked };

	public SegmentedControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitializeComponents();
	}

	private void InitializeComponents() {
		setButtonDrawable(null);
		setGravity(Gravity.CENTER);

		StateListDrawable background = new StateListDrawable();
		background.addState(STATE_CHECKED, new ColorDrawable(Color.parseColor("#6a2c75")));
		// The empty state set matches every state, so it must follow the checked entry; added
		// first, it would always win.
		background.addState(new int[0], new ColorDrawable(Color.parseColor("#e6d5e8")));
		setBackground(background);

		// Text colours follow the same checked-first order, with a white label on the checked
		// segment.
		setTextColor(new ColorStateList(new int[][] { STATE_CHECKED, new int[0] },
				new int[] { Color.WHITE, Color.parseColor("#3b1f40") }));
	}
}
