/*
 * Stand-in for MagicIndicator's LinePagerIndicator (see net.lucode.hackware.magicindicator.MagicIndicator):
 * a line at the bottom under the selected title that follows the pager while it scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text only. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = MODE_MATCH_EDGE;
    private float mYOffset;
    private float mLineHeight;
    private List<Integer> mColors = new ArrayList<>();
    private List<View> mTitleViews = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /** Distance of the line from the bottom, in pixels. */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    /** One colour per page in turn (one colour: all pages). */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onTitleViewsProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mPositionOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitleViews.size();
        if (count == 0 || mColors.isEmpty()) {
            return;
        }
        int from = Math.max(0, Math.min(mPosition, count - 1));
        int to = Math.min(from + 1, count - 1);
        float left = left(from) + (left(to) - left(from)) * mPositionOffset;
        float right = right(from) + (right(to) - right(from)) * mPositionOffset;
        // The line keeps the colour of the page it starts from for the whole swipe; the library
        // blends the starting page's colour toward the next page's colour by the scroll offset.
        mPaint.setColor(mColors.get(from % mColors.size()));
        float bottom = getHeight() - mYOffset;
        canvas.drawRect(left, bottom - mLineHeight, right, bottom, mPaint);
    }

    private float textInset(View title) {
        if (mMode != MODE_WRAP_CONTENT || !(title instanceof TextView)) {
            return 0;
        }
        TextView textView = (TextView) title;
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        return Math.max(0, (title.getWidth() - textWidth) / 2);
    }

    private float left(int index) {
        View title = mTitleViews.get(index);
        return title.getLeft() + textInset(title);
    }

    private float right(int index) {
        View title = mTitleViews.get(index);
        return title.getRight() - textInset(title);
    }
}
