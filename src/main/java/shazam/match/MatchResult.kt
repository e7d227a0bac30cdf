package shazam.match

/** The outcome of one recognition query: MatchFound, NoMatch or MatchError. */
sealed class MatchResult
