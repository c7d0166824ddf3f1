package com.zalnonex.image.layer;

/**
 * Redraws its view when run; onStrokeEnd posts it to hide the expired selection border.
 */
final class InvalidateTask implements Runnable {
    final LayerImageView view;

    InvalidateTask(LayerImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
    }
}
