/*
 * Runs deferred work inside the app process, sorting each submitted job spec into a delayed post,
 * a constraint watch or an immediate start. Delayed specs are posted on the DelayedWorkRunner's
 * handler. Constrained specs are collected in scheduledSpecs and handed whole to the
 * ConstraintsWatcher. Runnable specs get a token from the TokenRegistry and start through
 * WorkManagerCore. The watcher calls onConstraintsMet and onConstraintsNotMet to start or stop
 * work, and onExecuted clears state when a run ends. schedule and cancelWork first confirm the
 * default process and register this as an execution listener once.
 */
package app.schedule;

import app.util2.PlayerSettings;

import app.youtube.parse.TrackRequest;

import holder.PayloadHolder;

import net.lanvotro.ConstraintsCallback;

import tracking.ConstraintsWatcher;

import workcore.WorkExecutionListener;
import workcore.WorkManagerCore;
import workcore.WorkScheduler;
import workcore.WorkToken;

import workmodel.ConstraintTrackers;
import workmodel.GenerationalId;
import workmodel.JobSpec;
import workmodel.TokenRegistry;

import workutil.ProcessHelper;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class GreedyScheduler implements WorkScheduler, ConstraintsCallback, WorkExecutionListener {
    static {
        Logger.tagWithPrefix("GreedyScheduler");
    }

    public final Context context;
    public final WorkManagerCore processor;
    public final ConstraintsWatcher constraintsTracker;
    /**
     * Set on the first schedule or cancelWork call after registering as execution listener, so
     * registration happens once per instance.
     */
    public boolean listening;
    /**
     * Maps generational ids to tokens; an id that has a token counts as started and is not started
     * again.
     */
    public final TokenRegistry tracker = new TokenRegistry(8);
    public final DelayedWorkRunner alarmScheduler;
    /**
     * Specs waiting on constraints, guarded by lock; after every change the whole set is resent to
     * the watcher.
     */
    public final HashSet scheduledSpecs = new HashSet();
    public final Object lock;
    /**
     * Null until first needed, then caches whether this is the default process; when false,
     * schedule and cancelWork return without acting.
     */
    public Boolean allowed;

    public GreedyScheduler(Context context, Configuration configuration, ConstraintTrackers referenceCleaner, WorkManagerCore processor) {
        this.context = context;
        this.processor = processor;
        // The watcher reports back to this instance through the ConstraintsCallback methods.
        this.constraintsTracker = new ConstraintsWatcher(referenceCleaner, this);
        this.alarmScheduler = new DelayedWorkRunner(this, configuration.e);
        this.lock = new Object();
    }

    /**
     * Stops only specs that still hold a token; because the token is removed, a later
     * constraints-met report can start them again.
     */
    @Override
    public final void onConstraintsNotMet(ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            JobSpec workSpec = (JobSpec) it.next();
            GenerationalId workGenerationalId = PlayerSettings.generationalId(workSpec);
            Logger logger = Logger.get();
            workGenerationalId.toString();
            logger.getClass();
            WorkToken workSpec2 = this.tracker.remove(workGenerationalId);
            if (workSpec2 != null) {
                this.processor.stopWork(workSpec2);
            }
        }
    }

    @Override
    public final void onConstraintsMet(List list) {
        Iterator it = ((ArrayList) list).iterator();
        while (it.hasNext()) {
            JobSpec workSpec = (JobSpec) it.next();
            GenerationalId workGenerationalId = PlayerSettings.generationalId(workSpec);
            // Skipping tracked ids keeps a repeated constraints-met report from starting a second
            // run of the same generation.
            if (!this.tracker.contains(workGenerationalId)) {
                Logger logger = Logger.get();
                workGenerationalId.toString();
                logger.getClass();
                this.processor.startWork(this.tracker.tokenFor(workGenerationalId), null);
            }
        }
    }

    @Override
    public final void onExecuted(GenerationalId workSpecId, boolean needsReschedule) {
        // The token is dropped first, so a later schedule call can start this id again.
        this.tracker.remove(workSpecId);
        synchronized (this.lock) {
            Iterator it = this.scheduledSpecs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                JobSpec spec = (JobSpec) it.next();
                if (PlayerSettings.generationalId(spec).equals(workSpecId)) {
                    Logger logger = Logger.get();
                    Objects.toString(workSpecId);
                    logger.getClass();
                    // Breaking right after the removal matters: advancing this HashSet iterator
                    // after a direct remove would throw ConcurrentModificationException.
                    this.scheduledSpecs.remove(spec);
                    // The watcher receives the full remaining set, not just the removed spec.
                    this.constraintsTracker.replace(this.scheduledSpecs);
                    break;
                }
            }
        }
    }

    /**
     * Returns false: this scheduler puts no cap on how many specs it accepts at once.
     */
    @Override
    public final boolean hasLimitedSchedulingSlots() {
        return false;
    }

    @Override
    public final void cancelWork(String workSpecId) {
        // The Boolean lets null mean not yet checked, so the process check runs once and is
        // reused.
        if (this.allowed == null) {
            Configuration configuration = this.processor.configuration;
            this.allowed = ProcessHelper.isDefaultProcess(this.context, configuration);
        }
        if (!this.allowed) {
            Logger.get().getClass();
            return;
        }
        if (!this.listening) {
            this.processor.executionProcessor.addExecutionListener(this);
            this.listening = true;
        }
        Logger.get().getClass();
        Runnable runnable;
        DelayedWorkRunner alarmManager = this.alarmScheduler;
        // A spec still waiting for its run time has its posted runnable removed from the handler,
        // so the delayed start never fires.
        if (alarmManager != null && (runnable = (Runnable) alarmManager.pending.remove(workSpecId)) != null) {
            ((Handler) alarmManager.runnableScheduler.payload).removeCallbacks(runnable);
        }
        // removeAll is keyed by the plain string id and may return several tokens; each one is
        // stopped.
        Iterator it = ((List) this.tracker.removeAll(workSpecId)).iterator();
        while (it.hasNext()) {
            this.processor.stopWork((WorkToken) it.next());
        }
    }

    @Override
    public final void schedule(JobSpec... workSpecList) {
        if (this.allowed == null) {
            Configuration configuration = this.processor.configuration;
            this.allowed = ProcessHelper.isDefaultProcess(this.context, configuration);
        }
        if (!this.allowed) {
            Logger.get().getClass();
            return;
        }
        if (!this.listening) {
            this.processor.executionProcessor.addExecutionListener(this);
            this.listening = true;
        }
        HashSet<JobSpec> specs = new HashSet();
        HashSet specIds = new HashSet();
        for (JobSpec spec : workSpecList) {
            GenerationalId workGenerationalId = PlayerSettings.generationalId(spec);
            // Specs that already hold a token are skipped entirely, whatever their timing.
            if (!this.tracker.contains(workGenerationalId)) {
                long calculateNextRunTime = spec.nextRunTime();
                long now = System.currentTimeMillis();
                // Only specs whose state equals 1 go further; any other state is ignored here.
                if (spec.state == 1) {
                    // Example: next run at 10,000 ms and now at 7,500 ms posts the spec with a
                    // delay of about 2,500 ms instead of starting it.
                    if (now < calculateNextRunTime) {
                        DelayedWorkRunner alarmManager = this.alarmScheduler;
                        if (alarmManager != null) {
                            HashMap hashMap = alarmManager.pending;
                            Runnable runnable = (Runnable) hashMap.remove(spec.id);
                            PayloadHolder holder = alarmManager.runnableScheduler;
                            // Any runnable already posted for this id is cancelled first, so
                            // rescheduling never leaves two delayed starts.
                            if (runnable != null) {
                                ((Handler) holder.payload).removeCallbacks(runnable);
                            }
                            TrackRequest trackRequest = new TrackRequest(alarmManager, false, spec, 9);
                            hashMap.put(spec.id, trackRequest);
                            long now2 = System.currentTimeMillis();
                            // The delay comes from a fresh clock reading, so it accounts for time
                            // spent since the first check.
                            long delay = spec.nextRunTime() - now2;
                            ((Handler) holder.payload).postDelayed(trackRequest, delay);
                        }
                    } else if (spec.hasConstraints()) {
                        int sdkInt = Build.VERSION.SDK_INT;
                        Constraints constraints = spec.constraints;
                        // Specs with either of these constraint settings are logged and left
                        // unscheduled. Below API level 24 the second check is not made.
                        if (constraints.c) {
                            Logger logger = Logger.get();
                            spec.toString();
                            logger.getClass();
                        } else if (sdkInt >= 24 && !((Collection) constraints.h).isEmpty()) {
                            Logger logger = Logger.get();
                            spec.toString();
                            logger.getClass();
                        } else {
                            // Accepted constrained specs are collected locally and merged into the
                            // shared set under the lock after the loop.
                            specs.add(spec);
                            specIds.add(spec.id);
                        }
                    } else {
                        GenerationalId workGenerationalId2 = PlayerSettings.generationalId(spec);
                        // The tracker is checked again before a token is created, so an existing
                        // run is not started twice.
                        if (!this.tracker.contains(workGenerationalId2)) {
                            Logger.get().getClass();
                            WorkManagerCore manager = this.processor;
                            TokenRegistry tokens = this.tracker;
                            tokens.getClass();
                            manager.startWork(tokens.tokenFor(PlayerSettings.generationalId(spec)), null);
                        }
                    }
                }
            }
        }
        synchronized (this.lock) {
            // The watcher is re-fed only when at least one spec was added, and then with the full
            // accumulated set.
            if (!specs.isEmpty()) {
                TextUtils.join(",", specIds);
                Logger.get().getClass();
                this.scheduledSpecs.addAll(specs);
                this.constraintsTracker.replace(this.scheduledSpecs);
            }
        }
    }
}
