package callback

/** A callback of one value (the functions FunctionObserver's kind 2 hands each value to). */
typealias ValueCallback = (Any?) -> Unit
