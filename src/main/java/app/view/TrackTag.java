/*
 * Pairs a Media3 Tracks.Group with an int index, both fixed at construction.
 */
package app.view;

import androidx.media3.common.Tracks;

public final class TrackTag
{
    public final Tracks.Group trackGroup;
    public final int trackIndex;
    
    public TrackTag(final Tracks.Group trackGroup, final int trackIndex) {
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
    }
}
