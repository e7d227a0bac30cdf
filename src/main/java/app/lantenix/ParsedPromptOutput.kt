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
    val letter: String,
    // Kept in the song's details file (app.util3.AppUtils.writeMetadataFiles / readDetails); the
    // model is written after the title in brackets.
    val mood: String = "",
    val planConfig: String = "",
    val model: String = ""
) {
    /**
     * The compiled form of a call that leaves some fields to their defaults: bit i of [mask] set
     * gives field i (title = 0 ... codeName = 12, artist = 13) its default instead of the argument.
     */
    constructor(
        title: String?, genre: String?, bpm: String?, prompt: String?, coverArtPrompt: String?,
        coverArtNoLabelPrompt: String?, sfx: String?, vocals: String?, vocalsStructured: String?,
        description: String?, keywords: String?, titleLocalized: String?, codeName: String?,
        genreInput: String?, promptInput: String?, language: String?, letter: String, mask: Int
    ) : this(
        pick(mask, 0, title, ""), pick(mask, 1, genre, ""), pick(mask, 2, bpm, ""), pick(mask, 3, prompt, ""),
        pick(mask, 4, coverArtPrompt, ""), pick(mask, 5, coverArtNoLabelPrompt, ""), pick(mask, 6, sfx, ""),
        pick(mask, 7, vocals, ""), pick(mask, 8, vocalsStructured, ""), pick(mask, 9, description, ""),
        pick(mask, 10, keywords, ""), pick(mask, 11, titleLocalized, ""), pick(mask, 12, codeName, ""),
        "Demo Artist", genreInput!!, promptInput!!, language!!, letter
    )

    companion object {
        private fun pick(mask: Int, bit: Int, value: String?, kept: String): String =
            if ((mask and (1 shl bit)) != 0) kept else value!!

        /** The compiled form of copy(): bit i of [mask] set keeps field i of [from] (order as above). */
        @JvmStatic
        fun copyWith(
            from: ParsedPromptOutput, title: String?, genre: String?, bpm: String?, prompt: String?,
            coverArtPrompt: String?, coverArtNoLabelPrompt: String?, sfx: String?, vocals: String?,
            vocalsStructured: String?, description: String?, keywords: String?, titleLocalized: String?,
            codeName: String?, mask: Int
        ): ParsedPromptOutput = from.copy(
            title = pick(mask, 0, title, from.title), genre = pick(mask, 1, genre, from.genre),
            bpm = pick(mask, 2, bpm, from.bpm), prompt = pick(mask, 3, prompt, from.prompt),
            coverArtPrompt = pick(mask, 4, coverArtPrompt, from.coverArtPrompt),
            coverArtNoLabelPrompt = pick(mask, 5, coverArtNoLabelPrompt, from.coverArtNoLabelPrompt),
            sfx = pick(mask, 6, sfx, from.sfx), vocals = pick(mask, 7, vocals, from.vocals),
            vocalsStructured = pick(mask, 8, vocalsStructured, from.vocalsStructured),
            description = pick(mask, 9, description, from.description),
            keywords = pick(mask, 10, keywords, from.keywords),
            titleLocalized = pick(mask, 11, titleLocalized, from.titleLocalized),
            codeName = pick(mask, 12, codeName, from.codeName)
        )
    }
}
