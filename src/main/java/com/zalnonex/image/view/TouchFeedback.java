package com.zalnonex.image.view;

import android.view.View;

/**
 * Shows on a view whether a touch currently drags something: the view is pressed while it does.
 */
public class TouchFeedback {
    private boolean active;

    public void update(View view, boolean active) {
        if (this.active != active) {
            this.active = active;
            view.setPressed(active);
        }
    }
}
