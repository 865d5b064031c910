package com.galrarix.view.task;

/**
 * Posted by VerticalHistogramView.setSelectedIndex: once the view is laid out, scrolls the selected item to
 * the middle.
 */
class HistogramSelectTask implements Runnable {

    private final VerticalHistogramView view;

    HistogramSelectTask(VerticalHistogramView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Runs from the view's queue, by which time the view has its size.
        view.snapToSelected();
    }
}
