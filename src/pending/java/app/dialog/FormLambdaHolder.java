/*
 * Holds one shared keyed lambda built once at class load from the form block.
 */
package app.dialog;

import lambdas.KeyedLambda;

public abstract class FormLambdaHolder {
    public static final KeyedLambda composable = new KeyedLambda(1649537385, DialogLambdaBlocks.formBlock, false);
}
