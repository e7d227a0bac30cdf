/*
 * Holds one shared keyed lambda built once at class load from the dialog block.
 */
package app.dialog;

import lambdas.KeyedLambda;

public abstract class DialogLambdaHolder {
    public static final KeyedLambda composable = new KeyedLambda(-1059624281, DialogLambdaBlocks.dialogBlock, false);
}
