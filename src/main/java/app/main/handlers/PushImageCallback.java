/*
 * Glide target that receives the loaded image of a push message and passes it, with the stored
 * title and body, to PushFcmService.showNotification. The payload map decides the kind of
 * notification: keys are checked in a fixed priority, and the first one present gives both the
 * kind and its value.
 */
package app.main.handlers;

import android.graphics.Bitmap;

import android.graphics.drawable.Drawable;

import com.at.PushFcmService;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Map;

public final class PushImageCallback extends CustomTarget<Bitmap> {

    /**
     * Payload of the push message; only the seven keys read below are used.
     */
    public final Map<String, String> data;

    public final PushFcmService service;

    public final String title;

    public final String body;

    public PushImageCallback(Map<String, String> data, PushFcmService service, String title, String body) {
        this.data = data;
        this.service = service;
        this.title = title;
        this.body = body;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        Map<String, String> data = this.data;
        String playlistId = (String) data.get("playlist_id");
        String playlistAtlId = (String) data.get("playlist_atl_id");
        String openUrl = (String) data.get("open_url");
        String promoCode = (String) data.get("open_promo_code");
        String openMusgen = (String) data.get("open_musgen");
        String searchTracks = (String) data.get("search_tracks");
        String searchPlaylists = (String) data.get("search_playlists");
        // Priority: playlist_atl_id, playlist_id, open_url, open_promo_code, open_musgen,
        // search_tracks, search_playlists. With both open_url and search_tracks present only
        // open_url is used, and with none of them no notification is shown.
        if (playlistAtlId != null) {
            service.showNotification("playlist_atl_id",
                    playlistAtlId, title, body, bitmap);
        } else if (playlistId != null) {
            service.showNotification("playlist_id",
                    playlistId, title, body, bitmap);
        } else if (openUrl != null) {
            service.showNotification("open_url",
                    openUrl, title, body, bitmap);
        } else if (promoCode != null) {
            service.showNotification("open_promo_code",
                    promoCode, title, body, bitmap);
        } else if (openMusgen != null) {
            service.showNotification("open_musgen",
                    openMusgen, title, body, bitmap);
        } else if (searchTracks != null) {
            service.showNotification("search_tracks", searchTracks, this.title, this.body, bitmap);
        } else if (searchPlaylists != null) {
            service.showNotification("search_playlists", searchPlaylists, this.title, this.body, bitmap);
        }
    }

    /** Nothing is drawn from the image, so there is nothing to let go of. */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
