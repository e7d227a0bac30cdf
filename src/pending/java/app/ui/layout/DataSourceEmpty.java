/*
 * TrackRequest subtype without fields, shared through the single Instance.
 */
package app.ui.layout;

public final class DataSourceEmpty extends TrackRequest {
    public static final DataSourceEmpty Instance = new DataSourceEmpty();
}
