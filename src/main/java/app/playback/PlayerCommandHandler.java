/*
 * Stateless callbacks that turn playlist events into coroutine work. onPlaylists hands a pair of
 * playlists to a background queue loader, and onPlaylist runs a PlaylistTracksCoroutine on the IO
 * dispatcher. Both follow the suspend convention: they return COROUTINE_SUSPENDED while the work
 * is pending and Unit once it finishes.
 */
package app.playback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

import app.playlist4.Playlist;
import app.playlist4.PlaylistCallback;
import app.playlist4.PlaylistHelper;
import app.playlist4.PlaylistPairCallback;
import app.playlist4.PlaylistTracksCoroutine;

import app.support.AppUtils2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;
import database.IoDispatcher;

public final class PlayerCommandHandler implements PlaylistPairCallback, PlaylistCallback {
   /**
    * The class has no fields, so both instances behave the same.
    */
   public static final PlayerCommandHandler INSTANCE = new PlayerCommandHandler();
   public static final PlayerCommandHandler SECOND_INSTANCE = new PlayerCommandHandler();

   @Override
   public Object onPlaylists(Playlist first, Playlist second, Continuation state) {
      Object result = AppUtils2.loadQueueInBackground(first, second, state);
      // Any result other than the suspend marker becomes Unit, so callers never see the loader's
      // own return value.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object onPlaylist(Playlist playlist, Continuation continuation) {
      PlaylistHelper helper = PlaylistHelper.instance;
      CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
      // withContext switches to the IO dispatcher for the coroutine and resumes the caller's
      // continuation when it completes.
      Object result = BuildersKt.withContext(IoDispatcher.INSTANCE, new PlaylistTracksCoroutine(playlist, null), continuation);

      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      Unit unit = Unit.INSTANCE;
      if (result != suspended) {
         result = unit;
      }

      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : unit;
   }
}
