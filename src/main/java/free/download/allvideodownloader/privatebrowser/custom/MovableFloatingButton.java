/*
 * Lets the user drag a floating action button around its parent while keeping it inside the
 * parent's bounds less its layout margins, and still treats a short tap as a click. The button
 * registers itself as its own touch listener, so every gesture flows through onTouch. ACTION_DOWN
 * records the start point and the finger-to-view offset, ACTION_MOVE uses that offset to place the
 * view, and ACTION_UP compares the end point with the start point.
 */
package free.download.allvideodownloader.privatebrowser.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingButton extends FloatingActionButton implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, compared at ACTION_UP to tell a tap
     * from a drag.
     */
    public float downRawX;
    public float downRawY;
    /**
     * View position minus finger position at ACTION_DOWN, so the finger stays on the same spot of
     * the button: view x 100 and finger 130 give -30, and a later finger at 200 puts the view at
     * 170.
     */
    public float offsetX;
    public float offsetY;

    public MovableFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch handling depends on this self-registration; setting another OnTouchListener would
        // replace it and disable dragging.
        this.setOnTouchListener(this);
    }

    /**
     * Drags the button inside its parent's margins; a touch that barely moves is treated as a click.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The cast requires the parent to supply MarginLayoutParams; the four margins become the
        // drag limits.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {

            downRawX = event.getRawX();
            downRawY = event.getRawY();
            offsetX = view.getX() - downRawX;
            offsetY = view.getY() - downRawY;
            // Returning true claims the gesture so the later MOVE and UP events arrive here.
            return true;

        } else if (action == MotionEvent.ACTION_MOVE) {
            int width = view.getWidth();
            int height = view.getHeight();
            View viewParent = (View) view.getParent();
            int pWidth = viewParent.getWidth();
            // The parent's size gives the right and bottom limits: with pWidth 1080, width 168 and
            // rightMargin 48, newX is capped at 864.
            int pHeight = viewParent.getHeight();
            float newY;
            float newX = event.getRawX() + offsetX;
            //Don't allow the FAB past the left hand side of the parent
            if (newX < param.leftMargin) {
                newX = param.leftMargin;
            }
            // Don't allow the FAB past the right hand side of the parent
            if (newX + width > pWidth - param.rightMargin) {
                newX = pWidth - width - param.rightMargin;
            }
            newY = event.getRawY() + offsetY;
            // Don't allow the FAB past the top of the parent
            if (newY < param.topMargin) {
                newY = param.topMargin;
            }
            // Don't allow the FAB past the bottom of the parent
            if (newY + height > pHeight - param.bottomMargin) {
                newY = pHeight - height - param.bottomMargin;
            }

            // A zero-duration animation moves the view at once on every MOVE event.
            view.animate().x(newX).y(newY).setDuration(0).start();
            return true;

        } else if (action == MotionEvent.ACTION_UP) {
            float upRawX = event.getRawX();
            float upRawY = event.getRawY();

            // A move under 10 raw pixels on both axes counts as a tap: down at (500,800) and up at
            // (506,795) gives 6 and -5.
            float upDX = upRawX - downRawX;
            float upDY = upRawY - downRawY;
            // If the movement is small, call the click method.
            if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) {
                // performClick runs any click listener set on the button, so a tap still works
                // after dragging is added.
                return performClick();
            }
            return true;

        } else {
            // Other actions, such as ACTION_CANCEL, fall through to the button's normal touch
            // handling.
            return super.onTouchEvent(event);
        }
    }
}
