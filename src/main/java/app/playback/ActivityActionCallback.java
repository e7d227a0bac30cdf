/*
 * Deferred actions for a playlist adapter, picked by kind. Kind 0 starts an AuthFlow for the
 * adapter's playlist in the main activity's lifecycle scope. Any other kind posts a NotifyRunnable
 * to the adapter's handler 500 ms later: kind 1 posts kind 1, and every other kind posts kind 2.
 * Both of those runnables only call notifyDataSetChanged.
 */
package app.playback;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.Unit;

import com.at.MainActivity;
import com.at.components.options.Options;

import app.defaults.AppleMusicHelper;
import app.defaults.AuthFlow;

import app.playlist4.Playlist;

import app.support.AppUtils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActivityActionCallback implements Function0<Object> {
   public final int kind;
   public final PlaylistAdapter owner;

   public ActivityActionCallback(PlaylistAdapter adapter, int kind) {
      this.kind = kind;
      this.owner = adapter;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      PlaylistAdapter adapter = this.owner;
      switch(this.kind) {
         case 0:
            // Nothing happens when the fragment has no activity or the activity is no longer
            // alive; the cast assumes the host is a MainActivity.
            FragmentActivity activity = adapter.fragment.getActivity();
            if (activity != null) {
               Lazy keyLazy = AppUtils.keyLazy;
               if (AppUtils.isContextAlive(activity)) {
                  MainActivity mainActivity = (MainActivity)activity;
                  Playlist playlist = adapter.playlist;
                  Lazy musicApiUrl = AppleMusicHelper.musicApiUrl;
                  // Options.am is read now and handed to the flow together with the playlist.
                  String am = Options.am;
                  if (playlist != null) {
                     // The launch uses the activity's lifecycle scope, so the flow is bound to
                     // that activity's lifecycle; with no playlist, no flow starts.
                     BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AuthFlow(mainActivity, am, playlist).start(continuation));
                  }
               }
            }

            return unit;
         case 1:
            Handler handler = adapter.handler;
            NotifyRunnable notifyRunnable = new NotifyRunnable(adapter, 1);
            // The refresh is posted with a 500 ms delay instead of running now, so it happens
            // later on the handler's thread.
            handler.postDelayed(notifyRunnable, 500L);
            return unit;
         default:
            handler = adapter.handler;
            notifyRunnable = new NotifyRunnable(adapter, 2);
            handler.postDelayed(notifyRunnable, 500L);
            return unit;
      }
   }
}
