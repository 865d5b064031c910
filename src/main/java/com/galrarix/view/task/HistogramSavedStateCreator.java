package com.galrarix.view.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes VerticalHistogramView's saved state (the selection and the index bounds) again from a parcel.
 */
class HistogramSavedStateCreator implements Parcelable.Creator<VerticalHistogramView.HistogramSavedState> {

    @Override
    public VerticalHistogramView.HistogramSavedState createFromParcel(Parcel in) {
        // The HistogramSavedState constructor reads the parcel back in the order the fields were
        // written.
        return new VerticalHistogramView.HistogramSavedState(in);
    }

    @Override
    public VerticalHistogramView.HistogramSavedState[] newArray(int size) {
        // An empty array for the framework to fill.
        return new VerticalHistogramView.HistogramSavedState[size];
    }
}
