/*
 * Holds one Z.b_2, built at class load from ButtonLabelComposable.PRIMARY_INSTANCE, a fixed
 * integer key and false.
 */
package unnamed;

public abstract class LambdaCacheFirst {
    public static final Z.b_2 composableA;

    static {
        ButtonLabelComposable buttonLabelComposable = ButtonLabelComposable.PRIMARY_INSTANCE;
        composableA = new Z.b_2(107343048, buttonLabelComposable, false);
    }
}
