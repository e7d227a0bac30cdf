/*
 * On a dialog button click, starts StartupLambda with the stored context and flag on the IO
 * dispatcher, scoped to the main activity's lifecycle.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import database.IoDispatcher;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.at.BaseApplication;
import com.at.MainActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public final boolean flag;

    public ConfirmClickListener(Context context, boolean flag) {
        this.flag = flag;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = BaseApplication.mainActivity;
        // Without a live main activity there is no scope to launch in, so the click does nothing.
        // Which button was pressed is never read.
        if (mainActivity == null) {
            return;
        }
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity);
        BuildersKt.launch(scope, IoDispatcher.INSTANCE, CoroutineStart.DEFAULT, new StartupLambda(context, null, flag));
    }
}
