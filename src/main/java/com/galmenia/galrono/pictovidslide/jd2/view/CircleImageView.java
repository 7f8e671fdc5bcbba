package com.galmenia.galrono.pictovidslide.jd2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's round image with a border (setBorderColor, setBorderWidth), on de.hdodenhof's
 * CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
