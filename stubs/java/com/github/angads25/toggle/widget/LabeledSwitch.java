// Stand-in for the toggle library: a switch with an ON/OFF label that flips on a tap, tells its
// listener and slides its thumb there through app.toggle.LabeledSwitchAnimatorListener.
package com.github.angads25.toggle.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.angads25.toggle.model.ToggleableView;

import app.toggle.LabeledSwitchAnimatorListener;

public class LabeledSwitch extends ToggleableView {
    /** Length of the thumb's slide, in ms. */
    public static final int D = 250;
    /** The thumb's bounds, which the animator listener moves. */
    public final RectF v = new RectF();
    /** The thumb's width. */
    public float q;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private float padding;

    public LabeledSwitch(Context context, AttributeSet attrs) {
        // Only plain View attributes are applied, whereas the toggle library also reads its own,
        // such as the initial state, colours and labels.
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setOn(boolean on) {
        super.setOn(on);
        v.offsetTo(thumbLeft(), v.top);
        invalidate();
    }

    @Override
    public boolean performClick() {
        isOn = !isOn;
        ValueAnimator animator = ValueAnimator.ofFloat(v.left, thumbLeft());
        animator.setDuration(D);
        animator.addUpdateListener(new LabeledSwitchAnimatorListener(this, 0));
        animator.start();
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, isOn);
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (64 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        padding = h / 10f;
        q = h - 2 * padding;
        track.set(0, 0, w, h);
        v.set(0, padding, q, h - padding);
        v.offsetTo(thumbLeft(), padding);
    }

    private float thumbLeft() {
        return isOn ? getWidth() - padding - q : padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(isOn ? Color.rgb(0x3F, 0x51, 0xB5) : Color.LTGRAY);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawOval(v, paint);
        paint.setColor(isOn ? Color.WHITE : Color.DKGRAY);
        paint.setTextSize(getHeight() * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        String label = isOn ? "ON" : "OFF";
        float x = isOn ? (getWidth() - q - padding) / 2f : (getWidth() + q + padding) / 2f;
        canvas.drawText(label, x, radius - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
