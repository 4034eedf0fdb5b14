/*
 * Receives the autocomplete suggestions, which may be null when the lookup failed.
 */
package app.zone.helper;

import java.util.ArrayList;

import model.Prediction;

public interface PredictionListener {
    public void onPredictions(ArrayList<Prediction> predictions);
}
