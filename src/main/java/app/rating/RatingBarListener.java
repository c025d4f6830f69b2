/*
 * Rating-bar callback that relabels a text view and records the whole-star rating in a
 * caller-supplied one-element array.
 */
package app.rating;

import android.widget.RatingBar;
import android.widget.TextView;

public final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

    public final TextView ratingText;
    /**
     * The caller's array; only slot 0 is written, so code holding it can read the latest rating.
     */
    public final int[] ratingHolder;

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        TextView textView = this.ratingText;
        // Fractional ratings truncate toward zero: 4.5 stores 4 and shows RATE.
        int stars = (int) rating;
        textView.setText(stars == 5 ? "RATE ON GOOGLE PLAY" : "RATE");
        this.ratingHolder[0] = stars;
    }

    public RatingBarListener(TextView ratingText, int[] ratingHolder) {
        this.ratingText = ratingText;
        this.ratingHolder = ratingHolder;
    }
}
