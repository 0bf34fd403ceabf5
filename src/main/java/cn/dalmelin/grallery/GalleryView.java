/*
 * A Gallery that adds nothing to its parent; only the constructor used by XML inflation exists.
 */
package cn.dalmelin.grallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The template gallery of grallery_layout.
 */
public class GalleryView extends Gallery {

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
