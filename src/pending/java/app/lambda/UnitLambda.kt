package app.lambda

import kotlin.jvm.internal.Lambda

/**
 * Both shared instances behave alike; kind only tells them apart and changes nothing.
 */
class UnitLambda private constructor(private val kind: Int) : Lambda<Unit>(1),
  Function1<ChatMessage, Unit> {
  // Both variants are empty lambdas on a ChatMessage receiver.
  override operator fun invoke(receiver: ChatMessage) {
    when (kind) {
      0 -> Unit
      else -> Unit
    }
  }

  companion object {
    val FIRST_INSTANCE: UnitLambda = UnitLambda(0)

    val SECOND_INSTANCE: UnitLambda = UnitLambda(1)
  }
}
