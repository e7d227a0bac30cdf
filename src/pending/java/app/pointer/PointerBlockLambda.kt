/*
 * Invoking it runs the node's pointerInputHandler, passing the node itself.
 */
package app.pointer

private class PointerBlockLambda(private val node: ErrorLogger) {
    suspend operator fun invoke() = node.pointerInputHandler(node)
}
