// Stand-in for Compose's selection adjustment (internal to the served Compose foundation): how a
// moved handle snaps (character, word, paragraph).
package util

interface AdjustmentPolicy
