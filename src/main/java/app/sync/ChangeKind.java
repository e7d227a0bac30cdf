/*
 * Marks a change as a creation, an alteration, or no change at all.
 */
package app.sync;

public enum ChangeKind {
    CREATE,
    ALTER,
    NONE,
}
