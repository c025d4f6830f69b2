/*
 * Drives a LabeledSwitch's rectangle from a ValueAnimator. Each frame, the animated Float becomes
 * the left edge and the right edge is that value plus the switch's q. Top and bottom are kept, and
 * the view is invalidated. Behaviour does not depend on kind, since all four branches are
 * identical.
 */
package app.toggle;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.github.angads25.toggle.widget.LabeledSwitch;

import java.util.Objects;

public final class LabeledSwitchAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Set at construction; it only selects a branch below.
     */
    public final int kind;
    public final LabeledSwitch labeledSwitch;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Every kind moves the switch's thumb rectangle to the animated x position
        switch (kind) {
            case 0: {
                LabeledSwitch labeledSwitch = this.labeledSwitch;
                // With a null switch, this throws NullPointerException on the first frame.
                Objects.requireNonNull(labeledSwitch);
                // The cast requires an animator producing Float values; any other value type
                // throws ClassCastException.
                float floatValue = (Float) animator.getAnimatedValue();
                RectF rect = labeledSwitch.v;
                // The width stays q: with q = 40 and an animated value of 100, the rect spans 100
                // to 140.
                rect.set(floatValue, rect.top, labeledSwitch.q + floatValue, rect.bottom);
                // Without this, the moved rectangle would not be drawn until some unrelated
                // redraw.
                labeledSwitch.invalidate();
                return;
            }
            // Same update as kind 0.
            case 1: {
                LabeledSwitch labeledSwitch = this.labeledSwitch;
                Objects.requireNonNull(labeledSwitch);
                float floatValue = (Float) animator.getAnimatedValue();
                RectF rect = labeledSwitch.v;
                rect.set(floatValue, rect.top, labeledSwitch.q + floatValue, rect.bottom);
                labeledSwitch.invalidate();
                return;
            }
            // Same update as kind 0.
            case 2: {
                LabeledSwitch labeledSwitch = this.labeledSwitch;
                Objects.requireNonNull(labeledSwitch);
                float floatValue = (Float) animator.getAnimatedValue();
                RectF rect = labeledSwitch.v;
                rect.set(floatValue, rect.top, labeledSwitch.q + floatValue, rect.bottom);
                labeledSwitch.invalidate();
                return;
            }
            // Covers every kind other than 0, 1 and 2, with the same update.
            default: {
                LabeledSwitch labeledSwitch = this.labeledSwitch;
                Objects.requireNonNull(labeledSwitch);
                float floatValue = (Float) animator.getAnimatedValue();
                RectF rect = labeledSwitch.v;
                rect.set(floatValue, rect.top, labeledSwitch.q + floatValue, rect.bottom);
                labeledSwitch.invalidate();
                return;
            }
        }
    }

    public LabeledSwitchAnimatorListener(LabeledSwitch labeledSwitch, int kind) {
        this.kind = kind;
        this.labeledSwitch = labeledSwitch;
    }
}
