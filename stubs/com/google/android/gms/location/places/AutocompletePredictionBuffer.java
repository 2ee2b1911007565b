// Stand-in for the Places prediction buffer (play-services-places is not served).
package com.google.android.gms.location.places;

import android.os.Bundle;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBuffer implements DataBuffer<AutocompletePrediction>, Result {
    private final List<AutocompletePrediction> predictions;
    private boolean closed;

    AutocompletePredictionBuffer(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Status getStatus() {
        // Always success, whatever the query; the real buffer carries the request's status, which
        // can report failure.
        return Status.RESULT_SUCCESS;
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction get(int position) {
        return predictions.get(position);
    }

    @Override
    public Bundle getMetadata() {
        return null;
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    @Override
    public Iterator<AutocompletePrediction> singleRefIterator() {
        return iterator();
    }

    @Override
    public void release() {
        closed = true;
    }
}
