package utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose text can be outlined in a colour, for the win and loss counters. */
public class MagicTextView extends TextView {

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Outlines the text with this width and colour. */
	public void setStroke(float width, int color) {
		setShadowLayer(width, 0, 0, color);
	}
}
