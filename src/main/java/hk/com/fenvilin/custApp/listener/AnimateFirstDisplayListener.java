/*
 * Image-loader listener that hides an optional progress wheel when a load ends. It fades an image
 * in over 300 ms only the first time its URI is displayed during the process.
 */
package hk.com.fenvilin.custApp.listener;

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

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    /**
     * Shared by all instances and wrapped as a synchronized list. Entries are only ever added, so
     * a URI stays marked for the life of the process.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    private ProgressBar wheel;

    public AnimateFirstDisplayListener(ProgressBar wheel) {

        this.wheel = wheel;
    }

    /**
     * Without a wheel, both callbacks skip the visibility update.
     */
    public AnimateFirstDisplayListener() {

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
            // The view must be an ImageView; any other view throws ClassCastException here.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 300);
                displayedImages.add(imageUri);
            }
        }
    }
}
