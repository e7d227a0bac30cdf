// Stand-in for the ironSource / LevelPlay SDK's error (not served), handed on by app.dispatch.ActionRunnable 0.
package com.ironsource.mediationsdk.logger

class IronSourceError(val errorCode: Int, val errorMessage: String?)
