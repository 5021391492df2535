// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): which renderer plays which tracks, and how well.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector extends TrackSelector {
    private MappedTrackInfo current;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return current;
    }

    /** Set by the player once it knows the tracks (the stand-in's own setter). */
    public final void setCurrentMappedTrackInfo(MappedTrackInfo info) {
        current = info;
    }

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0, RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1,
                RENDERER_SUPPORT_PLAYABLE_TRACKS = 2;
        public final int length;
        private final int[] rendererTypes, support;

        public MappedTrackInfo(int[] rendererTypes, int[] support) {
            this.length = rendererTypes.length;
            this.rendererTypes = rendererTypes;
            this.support = support;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            // Gives one track group to any renderer with tracks, where ExoPlayer lists the real
            // groups.
            return new TrackGroupArray(support[rendererIndex] == RENDERER_SUPPORT_NO_TRACKS ? 0 : 1);
        }

        public int getTrackTypeRendererSupport(int trackType) {
            int best = RENDERER_SUPPORT_NO_TRACKS;
            for (int i = 0; i < length; i++) {
                if (rendererTypes[i] == trackType) best = Math.max(best, support[i]);
            }
            return best;
        }
    }
}
