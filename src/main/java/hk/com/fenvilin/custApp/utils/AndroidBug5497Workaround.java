/*
 * Resizes an activity's content view to the visible window area after each global layout pass, so
 * the content shrinks while the soft keyboard covers part of the screen and returns to full height
 * afterwards. assistActivity builds an instance, and the constructor registers a global layout
 * listener on the first child of the activity's content frame. Each layout pass calls
 * possiblyResizeChildOfContent only while isTui is true. That method compares the current visible
 * height with usableHeightPrevious, writes a new height into the child's FrameLayout params and
 * then requests layout.
 */
package hk.com.fenvilin.custApp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import hk.com.fenvilin.custApp.App;

public class AndroidBug5497Workaround {

    public static AndroidBug5497Workaround assistActivity(Activity activity, View noseView) {
        return new AndroidBug5497Workaround(activity, noseView);
    }

    /**
     * Starts at 0, so the first layout pass always differs from it and sets an explicit height.
     */
    private int usableHeightPrevious;

    /**
     * Read on every layout pass; setting it false stops further resizes but leaves the last
     * applied height in place.
     */
    private boolean isTui = true;

    public boolean isTui() {
        return isTui;
    }

    public void setTui(boolean tui) {
        isTui = tui;
    }

    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    private View noseView;

    private AndroidBug5497Workaround(Activity activity, View noseView) {
        this.noseView = noseView;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                App.getLoggerHelper().e("isTui:" + isTui);
                if (isTui) {
                    possiblyResizeChildOfContent();
                }
            }
        });
        // The cast requires the child to sit directly in the content FrameLayout; this one params
        // object is mutated on every resize.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // The root view height is taken as the full height with no keyboard shown.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter of the root height counts as a keyboard. Example:
            // root 2000, visible frame 1100 gives usable 1100 and difference 900 > 500, so height
            // becomes 1100.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Recorded only when a resize happens, so later layout passes with the same visible
            // height do nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Example: a visible frame from top 50 to bottom 1050 yields 1000.
        return (r.bottom - r.top);
    }
}
