/*
 * Empty abstract type with no members; it carries no state or behavior.
 */
package app.main.handlers;

public abstract class BaseMarker {
}
