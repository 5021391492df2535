/*
 * Keeps a MappingTrackSelector and an adaptive TrackSelection.Factory together; both are given at
 * construction and stored unchanged in final fields.
 */
package com.brivenia.appypie.exoplayer;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

/**
 * Holds the player's track selector and the factory for adaptive selections.
 */
final class TrackSelectionHelper {
    private final MappingTrackSelector selector;
    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    TrackSelectionHelper(MappingTrackSelector selector, TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
