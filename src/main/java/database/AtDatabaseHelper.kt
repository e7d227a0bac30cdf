/*
 * Keeps the app's SQLite schema for playlists, tracks, playlist membership and search history,
 * working through the SQLiteOpenHelper lifecycle. On a fresh database, onCreate builds every
 * table, index and delete trigger in one transaction and seeds four playlists through
 * PlaylistStore. When the stored version is lower, onUpgrade runs each version step in ascending
 * order, and adds columns only where a probe query shows they are absent. Every open then passes
 * through onOpen, which loads the default playlist and, if it holds tracks, posts work to the main
 * handler. Both database getters report each SQLiteException to CrashReporter and retry once.
 */
package database

import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import helpers.IntFactory
import app.database.ops.PlaylistStore
import Y3.f_2
import com.applovin.impl.sdk.u_2
import com.at.AtDbCreateException
import com.at.BaseApplication
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

/**
 * The helper opens the file atplayer.db at schema version 9. A device holding an older stored
 * version gets onUpgrade(old, 9) on its next open, and a new install gets onCreate.
 */
class AtDatabaseHelper(val context: Context) : SQLiteOpenHelper(context, "atplayer.db", null, 9) {

    // Retries once if the database cannot be opened.
    override fun getReadableDatabase(): SQLiteDatabase {
        var failedBefore = false
        while (true) {
            try {
                return super.getReadableDatabase()
            } catch (e: SQLiteException) {
                // Only SQLiteException is retried, once and with no delay; other
                // exceptions reach the caller.
                CrashReporter.recordException(e)
                // The first failure only sets the flag and loops, so there are at most two open
                // attempts.
                if (failedBefore) throw e
                failedBefore = true
            }
        }
    }

    // Retries once if the database cannot be opened.
    override fun getWritableDatabase(): SQLiteDatabase {
        var failedBefore = false
        while (true) {
            try {
                return super.getWritableDatabase()
            } catch (e: SQLiteException) {
                // Same retry rule as the readable path: no delay, one retry, other exceptions
                // propagate.
                CrashReporter.recordException(e)
                if (failedBefore) throw e
                failedBefore = true
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // All statements and seed rows share one transaction. If any throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back. The error
        // is reported and rethrown, so the open fails.
        try {
            db.beginTransaction()
            // This join table links a playlist id to a track id, with order and bookmark fields.
            // It can name playlist before that table exists because SQLite resolves foreign key
            // targets only when rows change.
            db.execSQL("CREATE TABLE IF NOT EXISTS playlist_track (id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER DEFAULT 0 NOT NULL, track_id INTEGER DEFAULT 0 NOT NULL, position INTEGER DEFAULT 0 NOT NULL, bookmark_position INTEGER DEFAULT 0 NOT NULL, bookmark_playlist_id INTEGER DEFAULT -1 NOT NULL, created_date LONG DEFAULT 0 NOT NULL, FOREIGN KEY (playlist_id)REFERENCES playlist(id) ON DELETE CASCADE , FOREIGN KEY (track_id)REFERENCES playlist(id) ON DELETE CASCADE);")
            // These indexes serve lookups by either id, including the WHERE clauses of the two
            // delete triggers.
            db.execSQL("CREATE INDEX IF NOT EXISTS track_id_index ON playlist_track (track_id);")
            db.execSQL("CREATE INDEX IF NOT EXISTS playlist_id_index ON playlist_track (playlist_id);")
            db.execSQL("CREATE TABLE IF NOT EXISTS playlist (id INTEGER PRIMARY KEY AUTOINCREMENT, is_root TEXT DEFAULT NULL, name TEXT DEFAULT '' NOT NULL, cover_art TEXT DEFAULT '' NOT NULL, created_date LONG DEFAULT 0 NOT NULL, modified_date LONG DEFAULT 0 NOT NULL, yt_created_date LONG DEFAULT 0 NOT NULL, yt_modified_date LONG DEFAULT 0 NOT NULL, type INTEGER DEFAULT '0' NOT NULL, type_filter TEXT DEFAULT '' NOT NULL, youtube_id TEXT DEFAULT '' NOT NULL, provider integer default 0 not null, channel_id TEXT DEFAULT '' NOT NULL, description TEXT DEFAULT '' NOT NULL, position INTEGER DEFAULT 0 NOT NULL, track_count INTEGER DEFAULT 0 NOT NULL, added_count INTEGER DEFAULT 0 NOT NULL, user_filter TEXT DEFAULT '' NOT NULL, sort_order INTEGER DEFAULT 0 NOT NULL, continuation TEXT DEFAULT '' NOT NULL, page INTEGER DEFAULT 0 NOT NULL, keyword TEXT DEFAULT '' NOT NULL, retention_ms INTEGER DEFAULT -1 NOT NULL);")
            // The trigger removes a playlist's membership rows before the playlist row goes.
            // Triggers run whether or not foreign key enforcement is on.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS playlist_delete_trigger\nBEFORE DELETE ON playlist FOR EACH ROW \nBEGIN\nDELETE from playlist_track WHERE playlist_id = OLD.ID;\nEND     ")
            // The *_lower columns hold separate lower-case copies beside title, artist, album and
            // genre, and visible defaults to 1.
            db.execSQL("CREATE TABLE IF NOT EXISTS track (id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT DEFAULT '' NOT NULL, duration INTEGER DEFAULT 0 NOT NULL, artist TEXT DEFAULT '' NOT NULL, album TEXT DEFAULT '' NOT NULL, title TEXT DEFAULT '' NOT NULL, title_lower TEXT DEFAULT '' NOT NULL, description TEXT DEFAULT '' NOT NULL, artist_lower TEXT DEFAULT '' NOT NULL, album_lower TEXT DEFAULT '' NOT NULL, genre_lower TEXT DEFAULT '' NOT NULL, genre TEXT DEFAULT '' NOT NULL, track_number_int INTEGER DEFAULT 0 NOT NULL, disk_number TEXT DEFAULT '' NOT NULL, lyrics TEXT DEFAULT '' NOT NULL, rating INTEGER DEFAULT 0 NOT NULL, playcnt INTEGER DEFAULT 0 NOT NULL, coverart_path TEXT DEFAULT '' NOT NULL, scanned INTEGER DEFAULT 0 NOT NULL, listened INTEGER DEFAULT 0 NOT NULL, flag INTEGER DEFAULT 0 NOT NULL, android_coverart_path TEXT DEFAULT '' NOT NULL, visible INTEGER DEFAULT 1 NOT NULL, type TEXT DEFAULT '' NOT NULL, name TEXT DEFAULT '' NOT NULL, published LONG DEFAULT 0 NOT NULL, modified LONG DEFAULT 0 NOT NULL, sort_path TEXT DEFAULT '' NOT NULL, duration_text TEXT DEFAULT '' , artist_art TEXT DEFAULT '' NOT NULL,album_art text default '' not null, album_art_web text default '' not null, artist_art_web text default '' not null, tags text default '' not null, download_status integer default 0 not null, license text default '' not null, provider integer default 0 not null, provider_id String default '' not null);")
            // Because this index is unique, a second track row with the same file_name fails with
            // a constraint error instead of duplicating.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS track_index_name ON track (file_name);")
            db.execSQL("CREATE TRIGGER IF NOT EXISTS track_delete_trigger\nBEFORE DELETE ON track FOR EACH ROW \nBEGIN\nDELETE from playlist_track WHERE track_id = OLD.ID;\nEND")
            db.execSQL("CREATE TABLE IF NOT EXISTS search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT DEFAULT '' NOT NULL, search_count INTEGER DEFAULT 0 NOT NULL);")
            // A keyword can appear only once, so repeat searches have to update search_count
            // rather than insert a new row.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS search_history_index_name ON search_history (keyword);")
            // The seed rows are written through the db handle that was passed in. Calling
            // getWritableDatabase here would re-enter the open that is still in progress.
            this.insertPlaylist(db, 15, "f1")
            this.insertPlaylist(db, 14, "h1")
            this.insertPlaylist(db, 16, "q1")
            this.insertPlaylist(db, 17, "b1")
            // This is marked last, so the seed playlists commit only together with the whole
            // schema.
            db.setTransactionSuccessful()
        } catch (exception: Exception) {
            // The original exception is reported as details under AtDbCreateException and then
            // rethrown unchanged.
            CrashReporter.recordException(AtDbCreateException(), CrashReporter.buildErrorDetails(exception, false))
            throw exception
        } finally {
            db.endTransaction()
        }
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        f_2.c = true
        val defaultPlaylist = Playlist()
        // The playlist is loaded through the db handle that is being opened, because onOpen runs
        // inside the open call itself.
        PlaylistStore.loadDefaultPlaylist(context, db, defaultPlaylist)
        if (defaultPlaylist.hasTracks()) {
            // Only a default playlist with tracks is handed on. postAtFrontOfQueue puts that work
            // ahead of any messages already waiting on the main thread.
            BaseApplication.mainHandler.postAtFrontOfQueue(u_2(defaultPlaylist, 19))
        }
    }

    /**
     * Each step k runs when oldVersion <= k-1 and newVersion >= k, so the steps add up. For
     * example, going from 6 to 9 runs the steps for 7, 8 and 9 in that order.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            if (oldVersion == 1 && newVersion >= 2) {
                migrate(db, "select album_art from track limit 1", listOf("alter table track add column album_art text default '' not null", "alter table track add column album_art_web text default '' not null", "alter table track add column artist_art_web text default '' not null"))
            }
            if (oldVersion <= 2 && newVersion >= 3) {
                migrate(db, "select tags from track limit 1", listOf("alter table track add column tags text default '' not null", "alter table track add column download_status integer default 0 not null", "alter table track add column license text default '' not null"))
            }
            if (oldVersion <= 3 && newVersion >= 4) {
                migrate(db, "select provider from track limit 1", listOf("alter table track add column provider integer default 0 not null"))
            }
            if (oldVersion <= 4 && newVersion >= 5) {
                migrate(db, "select provider_id from track limit 1", listOf("alter table track add column provider_id text default '' not null"))
            }
            if (oldVersion <= 5 && newVersion >= 6) {
                migrate(db, "select sort_order from playlist limit 1", listOf("alter table playlist add column sort_order integer default 0 not null"))
            }
            if (oldVersion <= 6 && newVersion >= 7) {
                migrate(db, "select continuation from playlist limit 1", listOf("alter table playlist add column continuation text default '' not null", "alter table playlist add column page integer default 0 not null", "alter table playlist add column keyword text default '' not null"))
            }
            if (oldVersion <= 7 && newVersion >= 8) {
                migrate(db, "select retention_ms from playlist limit 1", listOf("alter table playlist add column retention_ms integer default -1 not null"))
            }
            if (oldVersion <= 8 && newVersion >= 9) {
                // New installs get playlist.provider from onCreate with default 0. Databases
                // upgraded through this step get the column with default -1 instead.
                migrate(db, "select provider from playlist limit 1", listOf("alter table playlist add column provider integer default -1 not null"))
            }
        } catch (exception: RuntimeException) {
            CrashReporter.recordException(exception)
            throw exception
        }
    }

    /**
     * This builds a Playlist with the given type and title at position 0 and saves it with the
     * caller's handle. It can therefore run inside onCreate's transaction.
     */
    fun insertPlaylist(db: SQLiteDatabase, type: Int, title: String) {
        val playlist = Playlist()
        playlist.type = type
        playlist.title = title
        playlist.position = 0
        PlaylistStore.savePlaylist(db, playlist)
    }

    // Probes for the column; if the query fails, the column is missing and gets added.
    private fun migrate(db: SQLiteDatabase, query: String, statements: List<String>) {
        try {
            // If the probed column is missing, SQLite fails while compiling the select, so no rows
            // are needed. use closes the cursor when the probe succeeds.
            db.rawQuery(query, arrayOf<String>()).use { }
        } catch (e: SQLException) {
            // If the probe succeeds, the column exists and the statements are skipped. A step that
            // runs again is therefore harmless: a database that already has provider_id makes step
            // 5 do nothing.
            CrashReporter.recordException(e)
            // The statements run in list order. A failing ALTER escapes this method and reaches
            // onUpgrade's catch.
            for (statement in statements) {
                db.execSQL(statement)
            }
        }
    }

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: AtDatabaseHelper? = null

        /**
         * readDatabase gets its helper through helperFactory.create(context) and then opens a
         * readable database from it.
         */
        @JvmField
        val helperFactory = IntFactory(28)
    }
}
