package com.at.generation

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.lantenix.GenerateMusicAction
import com.at.R

/**
 * The AI song generator's form: a genre, a prompt, vocals and sound effects. Generate hands it to
 * [GenerateMusicAction] (mode 0), which sends the request to the main screen and closes the form.
 */
class MusicGenerationActivity : AppCompatActivity() {
	private val genre: MutableState<Any?> = mutableStateOf("")
	private val prompt: MutableState<Any?> = mutableStateOf("")
	private val vocals: MutableState<Any?> = mutableStateOf(true)
	private val sfx: MutableState<Any?> = mutableStateOf(false)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_music_generation)
		findViewById<Button>(R.id.musgen_generate).setOnClickListener {
			genre.value = findViewById<EditText>(R.id.musgen_genre).text.toString()
			prompt.value = findViewById<EditText>(R.id.musgen_prompt).text.toString()
			vocals.value = findViewById<CheckBox>(R.id.musgen_vocals).isChecked
			sfx.value = findViewById<CheckBox>(R.id.musgen_sfx).isChecked
			GenerateMusicAction(this, genre, prompt, vocals, sfx).invoke()
		}
	}
}
