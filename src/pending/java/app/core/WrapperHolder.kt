/*
 * Wraps a single untyped object and implements several unrelated interfaces on top of it. Each
 * method casts wrapped to the type it expects, so the constructor used decides which methods can
 * be called. For example, the int constructor with 10 suits addMigrations, 4 suits recycle, and 7
 * suits the child-list methods. A method called on the wrong kind of wrapped object throws
 * ClassCastException. Only d replaces wrapped after construction.
 */
package app.core

import B0.p_2

import U5.B0_2

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View

import androidx.profileinstaller.ProfileInstallReceiver

import app.billing.BillingManager
import app.callbacks.PurchasesCallback
import app.support.AppUtils

import com.android.billingclient.api.BillingClientStateListener
import app.youtube.parse.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.at.BaseApplication
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent

import db.z_2

import e2.J_2
import e2.u_2
import e2.x_2

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.Serializable
import java.nio.channels.FileChannel
import java.util.ArrayDeque
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap

import app.util6.d0_2

import m2.i

import app.core.a_2
import app.core.g_2

import p2.k_2
import p2.s_2

import s6.q_2

import v.m_2

import v2.Y_2
import v2.Z_2
import v2.e0_2

import app.view.tree.A_2

class WrapperHolder(@JvmField var wrapped: Any?) :
    org.chromium.net.c_2,
    Y_2,
    r2.c_2,
    BillingClientStateListener,
    x3.b_2,
    x6.d_2,
    z1.e_2 {
    constructor() : this(null as Any?)

    /**
     * Any value other than 4, 5, 7 and 10 wraps a plain Any, which none of the casting methods
     * accept.
     */
    constructor(i: Int) : this(
        when (i) {
            4 -> {
                z6.m_2.a
                ArrayDeque<Any?>(0)
            }
            5 -> m2.c_2(29)
            7 -> T.d_2(arrayOfNulls<x0.f_2>(16))
            10 -> LinkedHashMap<Any?, Any?>()
            else -> Any()
        },
    )

    constructor(b: View) : this(wrapView(b))

    constructor(data: ClipData, flags: Int) : this(
        i.j(data, flags),
    )

    companion object {
        // SDK 30 and above wraps an A_2 whose b points back at the view. Older SDKs use e2.a_2.
        private fun wrapView(view: View): Any = if (Build.VERSION.SDK_INT >= 30) {
            val controller = A_2(view)
            controller.b = view
            controller
        } else {
            e2.a_2(view)
        }

        @JvmStatic
        fun create(delegate: z_2): a_2 {
            Y3.e_2(14)
            delegate.javaClass
            HashMap<Any?, Any?>()
            throw NullPointerException()
        }
    }

    // Hands the profile installer result code to the receiver
    override fun a(missionId: Int, data: Serializable?) {
        if (missionId == 6 || missionId == 7 || missionId == 8) {
            data as Throwable?
        }
        (wrapped as ProfileInstallReceiver).resultCode = missionId
    }

    override fun b(request: Z_2) {
        val period = wrapped as k_2
        period.q.b(period)
    }

    /**
     * build, c, setExtras and setFlags all expect wrapped to be a ContentInfo.Builder, a platform
     * class from API 31.
     */
    override fun build(): z1.h_2 = z1.h_2(i0.g_2((wrapped as ContentInfo.Builder).build()))

    override fun c(uri: Uri?) {
        z1.d_2.d(wrapped as ContentInfo.Builder, uri)
    }

    /**
     * Option 5 returns a shared instance and leaves wrapped alone. Any other option creates an
     * x6.a_2 on the first call and caches it in wrapped, so later calls return the same object.
     */
    override fun d(parentListenerOption: Int): x6.c_2 = if (parentListenerOption == 5) {
        x6.b_2.a
    } else {
        if ((wrapped as x6.a_2?) == null) {
            wrapped = x6.a_2()
        }
        wrapped as x6.a_2
    }

    /**
     * A disconnect is ignored, and no reconnect is attempted here.
     */
    override fun onBillingServiceDisconnected() = Unit

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        // Example: response code 0 logs "billing_response_code_0". The parameter is "true" unless
        // the application context is alive and the app is in the foreground.
        val key = "billing_response_code_$responseCode"
        val context = wrapped as BaseApplication
        val analytics = Firebase.analytics
        analytics.logEvent(key) {
            param("app_in_background", (!(AppUtils.isAlive(context) && AppUtils.isInForeground())).toString())
        }
        // Code 3 clears both ownership flags and refreshes state without querying purchases.
        if (responseCode == 3) {
            BillingManager.hasSubscription = false
            BillingManager.hasPurchase = false
            BillingManager.refreshState()
            return
        }
        val client = BillingManager.client
        // Every other code queries subscriptions asynchronously. If the client is null, nothing is
        // queried and the flags keep their values.
        if (client != null) {
            val builder = QueryPurchasesParams.newBuilder()
            builder.setProductType("subs")
            client.queryPurchasesAsync(builder.build(), PurchasesCallback(5))
        }
    }

    @Throws(FileNotFoundException::class)
    override fun e(): FileChannel = FileInputStream(wrapped as File).channel

    fun addMigrations(
        vararg migrations: z3.a_2,
    ) {
        for (migration in migrations) {
            val startVersion = migration.a
            @Suppress("UNCHECKED_CAST")
            val migrationContainer = wrapped as LinkedHashMap<Int, TreeMap<Int, z3.a_2>>
            // Migrations are grouped by start version into a TreeMap keyed by end version, so the
            // inner maps stay sorted. Adding 1→2 and then 1→3 gives {1: {2, 3}}. A duplicate end
            // version replaces the earlier migration.
            val targetMigrations = migrationContainer.getOrPut(startVersion) { TreeMap() }
            val endVersion = migration.b
            if (targetMigrations.containsKey(endVersion)) {
                Objects.toString(targetMigrations[endVersion])
                migration.toString()
            }
            targetMigrations[endVersion] = migration
        }
    }

    // Lets every child handle the event; true if any of them did
    fun dispatchToChildren(
        query: m_2,
        fragment: p_2,
        discardedReads: q_2,
        isHost: Boolean,
    ): Boolean {
        val children = wrapped as T.d_2<*>
        val size = children.c
        var handled = false
        if (size > 0) {
            val content = children.a
            var index = 0
            handled = false
            do {
                // The child call comes before "|| handled", so every child runs even after one
                // returns true.
                handled = (content[index] as x0.f_2).h(query, fragment, discardedReads, isHost) || handled
            } while (++index < size)
        }
        return handled
    }

    fun removeIdleChildren(discardedReads: q_2) {
        val children = wrapped as T.d_2<*>
        // The loop walks backwards so that removing an entry does not shift the indices still to
        // be visited.
        for (index in children.c - 1 downTo 0) {
            if ((children.a[index] as x0.f_2).c.a == 0) {
                children.m(index)
            }
        }
    }

    fun typeFor(request: u_2): g_2 {
        request.b.javaClass
        request.b.javaClass
        // Every request gets the same result.
        return g_2.c8
    }

    // Once the last pending child is prepared, collects all of their groups and notifies the callback
    fun onPrepared() {
        val request = wrapped as k_2
        // Every child calls this once; only the call that brings the pending count to zero or
        // below goes on.
        if (--request.r > 0) {
            return
        }
        // The first pass sizes the array and the second fills it. Children with 2 and 3 groups
        // give 5 slots: indices 0–1 come from the first child and 2–4 from the second.
        var total = 0
        for (child in request.t) {
            child.k()
            total += child.I.a
        }
        val groups = arrayOfNulls<J_2>(total)
        var index = 0
        for (child: s_2 in request.t) {
            child.k()
            val count = child.I.a
            var groupIndex = 0
            while (groupIndex < count) {
                child.k()
                groups[index] = child.I.a(groupIndex)
                groupIndex++
                index++
            }
        }
        // The result is stored before q.f is called, so the callback can read it.
        request.s = e0_2(*groups)
        request.q.f(request)
    }

    @Synchronized
    fun recycle(drawableRequest: a6.c_2) {
        // References are cleared before pooling so that a pooled request keeps no earlier data.
        // Synchronization keeps concurrent offers to the shared deque in order.
        drawableRequest.b = null
        drawableRequest.c = null
        @Suppress("UNCHECKED_CAST")
        (wrapped as ArrayDeque<a6.c_2>).offer(drawableRequest)
    }

    // Drops detached children after cancelling them; recurses into attached ones
    fun pruneDetachedChildren() {
        var index = 0
        while (true) {
            val children = wrapped as T.d_2<*>
            if (index >= children.c) {
                return
            }
            val child = children.a[index] as x0.f_2
            if (!child.b.m) {
                child.p()
                children.m(index)
                // The index is not advanced, because the next child has moved into the removed
                // slot. The list is read again on each pass.
                continue
            }
            index++
            child.n()
        }
    }

    fun formatSupport(format: androidx.media3.common.b_2): Int {
        val mimeType = format.n
        // A null mime type, or one rejected by x_2.i, gets the all-zero result. Accepted types get
        // code 4 or 1 depending on the format and SDK.
        if (mimeType != null && x_2.i(mimeType)) {
            val sdkInt = h2.u_2.a
            return when (format.n) {
                "image/avif" -> {
                    // AVIF needs SDK 34 and HEIC/HEIF need SDK 26 for code 4. JPEG, WebP, BMP and
                    // PNG always get it, and any other accepted type gets 1.
                    if (sdkInt >= 34) {
                        d0_2.c(4, 0, 0, 0)
                    } else {
                        d0_2.c(1, 0, 0, 0)
                    }
                }

                "image/heic", "image/heif" -> {
                    if (sdkInt >= 26) {
                        d0_2.c(4, 0, 0, 0)
                    } else {
                        d0_2.c(1, 0, 0, 0)
                    }
                }

                "image/jpeg", "image/webp", "image/bmp", "image/png" -> {
                    d0_2.c(4, 0, 0, 0)
                }

                else -> d0_2.c(1, 0, 0, 0)
            }
        }
        return d0_2.c(0, 0, 0, 0)
    }

    override fun setExtras(extras: Bundle?) {
        z1.d_2.e(wrapped as ContentInfo.Builder, extras)
    }

    override fun setFlags(flags: Int) {
        i.w(wrapped as ContentInfo.Builder, flags)
    }
}
