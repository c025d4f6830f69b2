/*
 * Click handler for a rating dialog. It closes the dialog, saves a flag that the user rated, and
 * then routes by the rating in slot 0 of the array given at construction. It reads that slot at
 * click time, so it sees whatever was last written there. A failure on either route falls back to
 * the store's web page.
 */
package app.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.AppFeedbackActivity;

public final class RatingDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final SharedPreferences preferences;
    public final int[] ratings;
    public final Context context;

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        // Dismissed first, so the dialog closes even when every launch below fails.
        dialog.dismiss();

        try {
            // Saved before routing, whatever the rating and whether or not a launch succeeds;
            // apply writes asynchronously.
            this.preferences.edit()
                    .putBoolean("app_user_rated_app", true)
                    .apply();
            Intent feedbackIntent;
            // High ratings go to the store page, lower ones to the feedback screen
            if (this.ratings[0] > 4) {
                // The market URI needs an app that handles it. Without one, startActivity throws
                // and the catch opens the web page instead.
                Intent storeIntent = new Intent("android.intent.action.VIEW");
                storeIntent.setData(Uri.parse("market://details?id=" + this.context.getPackageName()));
                this.context.startActivity(storeIntent);
            } else {
                feedbackIntent = new Intent(this.context, AppFeedbackActivity.class);
                // The extra carries a label built from the rating, e.g. user_rating_3 for three
                // stars.
                feedbackIntent.putExtra("page_url", "user_rating_" + this.ratings[0]);
                this.context.startActivity(feedbackIntent);
            }
        } catch (Exception e) {
            // Reached on any exception above, including a failed feedback launch, so a low rating
            // can also end up on the store page.
            try {
                Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.context.getPackageName()));
                this.context.startActivity(webIntent);
            } catch (Exception e2) {
                // If the web page cannot open either, the error is only printed and the click ends
                // with nothing shown.
                e2.printStackTrace();
            }
        }

    }

    public RatingDialogClickListener(Dialog dialog, SharedPreferences preferences, int[] ratings, Context context) {
        this.dialog = dialog;
        this.preferences = preferences;
        this.ratings = ratings;
        this.context = context;
    }

}
