/*
 * Stand-in for the app-rating dialog library, which no registry here serves: a dialog with a
 * title, a description, five stars, a note that follows the chosen rating, an optional comment
 * field and three buttons, its views built in code. Each button closes it and calls the host
 * activity as its RatingDialogListener.
 */
package com.stepstone.apprating;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

public class AppRatingDialog {
    private final Builder builder;
    private final FragmentActivity activity;

    private AppRatingDialog(Builder builder, FragmentActivity activity) {
        this.builder = builder;
        this.activity = activity;
    }

    /**
     * This stub shows a plain AlertDialog built in place. The real library shows the dialog
     * through a DialogFragment that the activity's fragment manager keeps, so there the dialog is
     * restored after a configuration change; here it is not.
     */
    public void show() {
        final RatingDialogListener listener = (RatingDialogListener) activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);

        TextView title = text(builder.title, builder.titleTextColor);
        title.setTextSize(20);
        layout.addView(title);
        layout.addView(text(builder.description, builder.descriptionTextColor));

        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(builder.defaultRating);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.starColor)));
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(ratingBar, wrap);

        final TextView note = text(0, builder.noteDescriptionTextColor);
        layout.addView(note);
        showNote(note, builder.defaultRating);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                showNote(note, (int) rating);
            }
        });

        final EditText comment = new EditText(activity);
        comment.setHint(builder.hint);
        comment.setHintTextColor(color(builder.hintTextColor));
        comment.setTextColor(color(builder.commentTextColor));
        comment.setBackgroundColor(color(builder.commentBackgroundColor));
        comment.setVisibility(builder.commentInputEnabled ? View.VISIBLE : View.GONE);
        layout.addView(comment);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(builder.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveButtonClicked((int) ratingBar.getRating(), comment.getText().toString());
                    }
                })
                .setNegativeButton(builder.negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeButtonClicked();
                    }
                })
                .setNeutralButton(builder.neutralButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNeutralButtonClicked();
                    }
                })
                .create();
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.getWindow().getAttributes().windowAnimations = builder.windowAnimation;
        dialog.show();
    }

    private void showNote(TextView note, int rating) {
        if (builder.noteDescriptions != null && rating > 0 && rating <= builder.noteDescriptions.size()) {
            note.setText(builder.noteDescriptions.get(rating - 1));
        } else {
            note.setText("");
        }
    }

    private TextView text(int textRes, int colorRes) {
        TextView textView = new TextView(activity);
        if (textRes != 0) {
            textView.setText(textRes);
        }
        textView.setTextColor(color(colorRes));
        return textView;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    public static class Builder {
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private List<String> noteDescriptions;
        private int defaultRating;
        private int title;
        private int description;
        private boolean commentInputEnabled;
        private int starColor;
        private int noteDescriptionTextColor;
        private int titleTextColor;
        private int descriptionTextColor;
        private int hint;
        private int hintTextColor;
        private int commentTextColor;
        private int commentBackgroundColor;
        private int windowAnimation;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutralButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> notes) {
            noteDescriptions = notes;
            return this;
        }

        public Builder setDefaultRating(int rating) {
            defaultRating = rating;
            return this;
        }

        public Builder setTitle(int resId) {
            title = resId;
            return this;
        }

        public Builder setDescription(int resId) {
            description = resId;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentInputEnabled = enabled;
            return this;
        }

        public Builder setStarColor(int colorRes) {
            starColor = colorRes;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorRes) {
            noteDescriptionTextColor = colorRes;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            titleTextColor = colorRes;
            return this;
        }

        public Builder setDescriptionTextColor(int colorRes) {
            descriptionTextColor = colorRes;
            return this;
        }

        public Builder setHint(int resId) {
            hint = resId;
            return this;
        }

        public Builder setHintTextColor(int colorRes) {
            hintTextColor = colorRes;
            return this;
        }

        public Builder setCommentTextColor(int colorRes) {
            commentTextColor = colorRes;
            return this;
        }

        public Builder setCommentBackgroundColor(int colorRes) {
            commentBackgroundColor = colorRes;
            return this;
        }

        public Builder setWindowAnimation(int styleRes) {
            windowAnimation = styleRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(this, activity);
        }
    }
}
