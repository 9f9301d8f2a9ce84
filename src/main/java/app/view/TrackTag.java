package app.view;

import media.TrackGroupInfo;

/**
 * Set as a view tag; ClickDispatcher casts getTag() back to this type.
 */
public final class TrackTag
{
    public final TrackGroupInfo trackGroup;
    public final int trackIndex;
    
    public TrackTag(final TrackGroupInfo trackGroup, final int trackIndex) {
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
    }
}
