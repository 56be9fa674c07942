/*
 * Image-loading listener that hides an optional progress bar when loading ends, and fades an image
 * in only the first time its URI completes, tracked in a list shared by all instances.
 */
package com.dalvolia.custApp.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Displays image with "fade in" animation
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so the record of shown URIs is shared across listeners and threads
     * for the life of the process; entries are never removed here.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    private ProgressBar wheel;
    /**
     * This constructor leaves wheel null, and both callbacks then skip hiding it.
     */
    public AnimateFirstDisplayListener(){
    }

    public AnimateFirstDisplayListener(ProgressBar wheel) {
        this.wheel = wheel;
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        if (null != wheel) {
            wheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (null != wheel) {
            wheel.setVisibility(View.GONE);
        }
        if (loadedImage != null) {
            // The view must be an ImageView whenever a bitmap arrives, or this cast fails.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                // Example: a URI loaded twice fades in over 300 ms the first time and appears at
                // once the second time.
                FadeInBitmapDisplayer.animate(imageView, 300);
                displayedImages.add(imageUri);
            }
        }
    }
}
