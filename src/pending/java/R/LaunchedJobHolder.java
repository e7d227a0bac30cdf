/*
 * Runs a suspend block in a scope built from the given coroutine context and keeps a handle to the
 * running job. start launches the block after cancelling any job still held. cancel and stop both
 * cancel the held job with a CompositionCancellation and clear the handle, so a later start begins
 * fresh.
 */
package R;

import app.coroutines.CancellableTask;
import app.coroutines.Coroutines;
import app.coroutines.LaunchedTask;
import app.coroutines.ScopeFactory;
import app.functions.SuspendBlock;
import app.scopes.BoundScope;

import kotlin.coroutines.CoroutineContext;

public final class LaunchedJobHolder implements JobController {
    public final SuspendBlock action;
    public LaunchedTask job;
    public final BoundScope scope;

    public LaunchedJobHolder(CoroutineContext coroutineContext, SuspendBlock suspendBlock) {
        this.action = suspendBlock;
        this.scope = ScopeFactory.create(coroutineContext);
    }

    @Override
    public final void start() {
        CancellableTask job = this.job;
        if (job != null) {
            // Calling start twice without stop cancels the first job with an "Old job was still
            // running!" cancellation before launching the second.
            job.cancel(Coroutines.cancellation("Old job was still running!", null));
        }
        this.job = Coroutines.launch(this.scope, null, this.action, 3);
    }

    @Override
    public final void cancel() {
        CancellableTask job = this.job;
        if (job != null) {
            job.cancelWith(new CompositionCancellation());
        }
        this.job = null;
    }

    @Override
    public final void stop() {
        CancellableTask job = this.job;
        if (job != null) {
            job.cancelWith(new CompositionCancellation());
        }
        this.job = null;
    }
}
