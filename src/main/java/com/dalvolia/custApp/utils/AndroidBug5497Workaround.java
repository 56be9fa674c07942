/*
 * Keeps the activity's content in the part of the window that is visible, so it shrinks above a
 * soft keyboard and grows back when the keyboard goes. The constructor takes child 0 of
 * android.R.id.content and listens to its global layouts. On each layout, while isTui is true, the
 * child's layout height is set from the visible frame, but only when that height has changed.
 * assistActivity must be called after the content view is set, because the constructor needs that
 * child and casts its params to FrameLayout.LayoutParams.
 */
package com.dalvolia.custApp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dalvolia.custApp.App;

public class AndroidBug5497Workaround {
    private boolean isTui = true;
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private View nouse;

    public static AndroidBug5497Workaround assistActivity(Activity activity, View nouse) {
        return new AndroidBug5497Workaround(activity, nouse);
    }

    private AndroidBug5497Workaround(Activity activity, View nouse) {
        this.nouse = nouse;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                App.getLoggerHelper().e("isTui:" + isTui);
                if (isTui) {
                    possiblyResizeChildOfContent();
                }

            }
        });
        // The same params object is changed in place by possiblyResizeChildOfContent, and
        // requestLayout then applies it.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public boolean isTui() {
        return isTui;
    }

    /**
     * Setting this to false leaves the listener registered, but each layout then skips the resize
     * until it is set back to true.
     */
    public void setTui(boolean tui) {
        isTui = tui;
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always resizes. Later layouts
        // caused by requestLayout itself find the height unchanged and stop there, which keeps
        // layouts from repeating.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Root 2000 and visible 1200 give a difference of 800, which is over 500, so the
            // height becomes 1200. Visible 1900 gives 100, so the height goes back to the full
            // 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;

            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;

            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;

        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame height, e.g. top 0 and bottom 1000 yields 1000.
        return (r.bottom - r.top);
    }

}
