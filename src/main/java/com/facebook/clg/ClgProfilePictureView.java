/*
 * Subclasses the Facebook SDK's ProfilePictureView without adding behavior; each constructor
 * forwards its arguments unchanged to the matching superclass constructor.
 */
package com.facebook.clg;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.ProfilePictureView;

public class ClgProfilePictureView extends ProfilePictureView {

    public ClgProfilePictureView(Context context) {
        super(context);
    }

    public ClgProfilePictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Android calls this two-argument form when inflating the view from an XML layout.
     */
    public ClgProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
