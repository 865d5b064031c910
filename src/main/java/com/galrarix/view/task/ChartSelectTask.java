package com.galrarix.view.task;

/**
 * Posted by OverChartView.setSelectedIndex: once the view is laid out, scrolls the selected item to
 * the middle.
 */
class ChartSelectTask implements Runnable {

    private final OverChartView view;

    ChartSelectTask(OverChartView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Runs only after layout, when the view's size needed for centring is known.
        view.snapToSelected();
    }
}
