package com.galrarix.view.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes OverChartView's saved state (the selection and the index bounds) again from a parcel.
 */
class OverChartSavedStateCreator implements Parcelable.Creator<OverChartView.OverChartSavedState> {

    @Override
    public OverChartView.OverChartSavedState createFromParcel(Parcel in) {
        // The OverChartSavedState constructor reads the parcel back in the order the fields were
        // written.
        return new OverChartView.OverChartSavedState(in);
    }

    @Override
    public OverChartView.OverChartSavedState[] newArray(int size) {
        return new OverChartView.OverChartSavedState[size];
    }
}
