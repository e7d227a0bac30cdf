package app.dispatch2;

import app.lang.Lazy2;

import app.defaults.DefaultsProvider;

import app.util4.AppUtils;

/**
 * dispatcher is assigned exactly once, when this class is first initialised.
 */
public final class ConfigHolder {
   public static final Lazy2 dispatcher;

   static {
      dispatcher = AppUtils.createUnsafeLazy(new DefaultsProvider(4));
   }
}
