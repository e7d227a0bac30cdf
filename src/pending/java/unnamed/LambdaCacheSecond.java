/*
 * Holds one Z.b_2, built at class load from ButtonLabelComposable.SECONDARY_INSTANCE, a fixed
 * integer key and false.
 */
package unnamed;

public abstract class LambdaCacheSecond {
    public static final Z.b_2 composableB;

    static {
        ButtonLabelComposable buttonLabelComposable = ButtonLabelComposable.SECONDARY_INSTANCE;
        composableB = new Z.b_2(2035394463, buttonLabelComposable, false);
    }
}
