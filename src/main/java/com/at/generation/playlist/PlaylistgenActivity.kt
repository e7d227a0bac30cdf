package com.at.generation.playlist

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import app.main.handlers.MusicUtils

/** The playlist generator: a genre and a prompt in, a generated playlist saved (MusicUtils.PlaylistGenScreen). */
class PlaylistgenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                MusicUtils.PlaylistGenScreen(this)
            }
        }
    }
}
