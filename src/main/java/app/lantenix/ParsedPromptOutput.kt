package app.lantenix

data class ParsedPromptOutput(
    val title: String = "",
    val genre: String = "",
    val bpm: String = "",
    val prompt: String = "",
    val coverArtPrompt: String = "",
    val coverArtNoLabelPrompt: String = "",
    val sfx: String = "",
    val vocals: String = "",
    val vocalsStructured: String = "",
    val description: String = "",
    val keywords: String = "",
    val titleLocalized: String = "",
    val codeName: String = "",
    val artist: String = "Demo Artist",
    val genreInput: String,
    val promptInput: String,
    val language: String,
    val letter: String
)
