/*
 * Handles clicks on the three sort buttons of the all-apps filter bar. While
 * PandaBoxDrawer.persistTaskCount is nonzero it only shows a loading toast. Otherwise it unchecks
 * all three buttons, then for the clicked one flips the arrange type in sortSettings between that
 * button's pair of values, sets an up or down arrow drawable from the theme, and checks that
 * button. Last, the sliding view is given LauncherModel's workspace sort comparator after the
 * arrange type has changed.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.Toast;

import com.nd.android.launcher.LauncherModel;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;

/**
 * This listener is designed for processing the click on filter bar.
 * 
 */
class AllAppsFilterClickListener implements View.OnClickListener {
    final AllAppsView view;

    AllAppsFilterClickListener(AllAppsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // A nonzero count means icon loader tasks are still pending, since each decrements it when
        // done; the click is refused and no button or sort state changes.
        if (PandaBoxDrawer.persistTaskCount != 0) {
            Toast.makeText(this.view.launcher, R.string.drawer_loading_data_tip,
                    Toast.LENGTH_SHORT).show();
            
            return;
        }

        // All three are cleared first so that only the clicked button ends up checked.
        this.view.titleSortView.setChecked(false);
        this.view.usedTimesSortView.setChecked(false);
        this.view.installTimeSortView.setChecked(false);

        // Each sort button toggles between its two sort types
        if (view == this.view.titleSortView) {
            // Title toggles between 1 and 5: type 1 becomes 5 with a down arrow, and any other
            // value, including another button's type, becomes 1 with an up arrow.
            if (this.view.sortSettings.getAllAppArrangeType() == 1) {
                this.view.sortSettings.setAllAppArrangeType(5);
                this.view.titleSortView.setCompoundDrawablesWithIntrinsicBounds(
                        this.view.theme.downButtonStates(), null, null, null);
            } else {
                this.view.sortSettings.setAllAppArrangeType(1);
                this.view.titleSortView.setCompoundDrawablesWithIntrinsicBounds(
                        this.view.theme.upButtonStates(), null, null, null);
            }

            this.view.titleSortView.setChecked(true);
        } else if (view == this.view.usedTimesSortView) {
            // Used-times runs the other way round: 7 becomes 3 with an up arrow, and any other
            // value becomes 7 with a down arrow, so a first click on this button always picks 7.
            if (this.view.sortSettings.getAllAppArrangeType() == 7) {
                this.view.sortSettings.setAllAppArrangeType(3);
                this.view.usedTimesSortView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                this.view.theme.upButtonStates(), null, null, null);
            } else {
                this.view.sortSettings.setAllAppArrangeType(7);
                this.view.usedTimesSortView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                this.view.theme.downButtonStates(), null, null, null);
            }

            this.view.usedTimesSortView.setChecked(true);
        } else if (view == this.view.installTimeSortView) {
            // Install time pairs 6 and 2 the same way: 6 becomes 2 with an up arrow, and anything
            // else becomes 6 with a down arrow.
            if (this.view.sortSettings.getAllAppArrangeType() == 6) {
                this.view.sortSettings.setAllAppArrangeType(2);
                this.view.installTimeSortView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                this.view.theme.upButtonStates(), null, null, null);
            } else {
                this.view.sortSettings.setAllAppArrangeType(6);
                this.view.installTimeSortView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                this.view.theme.downButtonStates(), null, null, null);
            }

            this.view.installTimeSortView.setChecked(true);
        }

        // Runs for every click that got past the task check, even from a view that is none of the
        // three buttons; in that case all three stay unchecked.
        this.view.slidingView.setComparator(
                LauncherModel.getWorkspaceSortComparator());
    }
}
