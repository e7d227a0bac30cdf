/*
 * Function0 wrapper that runs a stored callback and hands back Unit.INSTANCE.
 */
package app.main.handlers;

import kotlin.jvm.functions.Function0;
import com.at.MainActivity;
import kotlin.Unit;

public final class UnitCallback implements Function0<Object> {

  public final int value;

  public final Function0<?> action;

  public UnitCallback(Function0<?> action, int value) {
      this.value = value;
      this.action = action;
  }

  @Override
  public final Object invoke() {
      final Unit instance = Unit.INSTANCE;
      final Function0<?> action = this.action;
      // Every branch, default included, invokes the action once and returns Unit, so value never
      // changes the result, and the callback's own return value is dropped.
      switch (this.value) {
      case 0: {
          final int defaultMode = MainActivity.DEFAULT_MODE;
          action.invoke();
          return instance;
      }
      case 1: {
          action.invoke();
          return instance;
      }
      case 2: {
          action.invoke();
          return instance;
      }
      case 3: {
          action.invoke();
          return instance;
      }
      case 4: {
          action.invoke();
          return instance;
      }
      case 5: {
          action.invoke();
          return instance;
      }
      case 6: {
          action.invoke();
          return instance;
      }
      default: {
          action.invoke();
          return instance;
      }
      }
  }
}
