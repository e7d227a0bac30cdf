/*
 * Lists three version states: missing, outdated and OK.
 */
package app.install;

public enum VersionStatus {
   MISSING,
   OUTDATED,
   OK
}
