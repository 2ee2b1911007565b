/*
 * Feeds an auto-complete field with place predictions for the typed text, limited to the bounds
 * given at construction. The filter asks the places service on its worker thread and blocks for up
 * to 60 seconds. It then hands the list to publishResults, which swaps it into the shared
 * predictions field on the main thread. getCount, getItem and getView all read that field, never
 * the base adapter's own list.
 */
package widget.dd.com.overdrop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Suggests places for the typed text, asking the places service within the given bounds.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    private final GoogleApiClient googleApiClient;
    private final LatLngBounds bounds;
    /**
     * Replaced whole by each published result; starting empty keeps getCount at 0 before the first
     * filtering.
     */
    private ArrayList<AutocompletePrediction> predictions = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context, GoogleApiClient googleApiClient, LatLngBounds bounds) {
        super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
        this.googleApiClient = googleApiClient;
        this.bounds = bounds;
    }

    public AutocompletePrediction getPrediction(int position) {
        // Out of range gives null rather than throwing: with one prediction, position 1 gives
        // null.
        return position < predictions.size() ? predictions.get(position) : null;
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return getPrediction(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates the one-line row; its text is then overwritten with the
        // prediction's primary text.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(predictions.get(position).getPrimaryText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<AutocompletePrediction> found = new ArrayList<>();
                // A null constraint, or a client not yet connected, skips the call and publishes
                // an empty list.
                if (constraint != null && googleApiClient.isConnected()) {
                    AutocompletePredictionBuffer buffer = Places.GeoDataApi
                            .getAutocompletePredictions(googleApiClient, constraint.toString(), bounds)
                            .await(60, TimeUnit.SECONDS);
                    for (AutocompletePrediction prediction : buffer) {
                        found.add(prediction);
                    }
                    // The buffer is released only after every prediction has been added to the
                    // list.
                    buffer.release();
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                predictions = (ArrayList<AutocompletePrediction>) results.values;
                notifyDataSetChanged();
            }

            // This is the text put into the field when a suggestion is picked.
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((AutocompletePrediction) resultValue).getPrimaryText(null);
            }
        };
    }
}
