// Stand-in for the ViewPagerIndicator library's CirclePageIndicator: a View that draws one circle per page of an
// androidx ViewPager and fills the circle of the current page.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs are only passed to View here, so styled attributes such as radius or fill
        // colour are ignored; the library's CirclePageIndicator reads them.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.LTGRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
    }

    /**
     * Follows the pager: one circle per page of its adapter, the current page filled.
     */
    public void setViewPager(ViewPager pager) {
        // No adapter check is made, unlike the library, which throws IllegalStateException when
        // the pager has no adapter.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * The listener is told of every page change of the pager this indicator follows.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets only go to the listener; the library also redraws so the filled circle
        // slides between pages.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int pageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Circles are 2 * radius wide with one radius of space between them.
     */
    private float rowWidth(int count) {
        return count == 0 ? 0 : count * 2 * radius + (count - 1) * radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(rowWidth(pageCount())) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float inner = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + (inner - rowWidth(count)) / 2;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float cx = left + radius + i * 3 * radius;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }
}
