/*
 * Lists three install stores, each paired with a fixed integer code that getValue returns.
 */
package app.install;

public enum InstallStore {
   Fire(2),
   Android(1),
   Huawei(13);

   private final int value;

   private InstallStore(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
