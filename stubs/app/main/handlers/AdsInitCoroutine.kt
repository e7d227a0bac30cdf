// Interim stand-in for the first-commit app/main/handlers/AdsInitCoroutine.kt, which the ads
// issue brings in from src/pending with its ads SDK stand-in: initialises no ads. Delete this file
// when AdsInitCoroutine is brought in.
package app.main.handlers

import com.at.MainActivity

internal class AdsInitCoroutine(private val activity: MainActivity) {
    fun execute() {}
}
