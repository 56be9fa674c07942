package hk.com.fenvilin.custApp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯：文字比控件宽时每画一帧向左移 speed 像素，整段移出左边后从右边重新进入
 */
public class MarqueeTextView extends AppCompatTextView {
    private float speed = 1f;
    private float offset = 0f;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    /**
     * @param speed 每帧移动的像素
     */
    public void setTextSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float textWidth = getPaint().measureText(getText().toString());
        if (speed <= 0 || contentWidth <= 0 || textWidth <= contentWidth) {
            if (getScrollX() != 0) {
                offset = 0;
                scrollTo(0, 0);
            }
            return;
        }
        offset += speed;
        if (offset > textWidth) {
            offset = -contentWidth;
        }
        scrollTo((int) offset, 0);
        // 在绘制里请求下一帧，所以只在控件真正被画出来时才继续滚动
        postInvalidateOnAnimation();
    }
}
