/*
 * Stand-in for the image slider library's PagerIndicator: SliderLayout writes the shown slide's
 * place in it as text ("2 / 5") instead of dots.
 */
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PagerIndicator extends TextView {

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
