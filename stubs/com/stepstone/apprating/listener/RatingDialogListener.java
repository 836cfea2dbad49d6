/*
 * Stand-in for the app-rating dialog library, which no registry here serves: the host activity
 * hears the dialog's buttons through this.
 */
package com.stepstone.apprating.listener;

public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
