// Stand-in for the Toasty library (not served): the toast settings that the app start configures.
package es.dmoral.toasty;

import android.graphics.Typeface;

public final class Toasty {
  /** The typeface of the toasts' text; null keeps the system's. */
  static Typeface currentTypeface;
  /** Whether a new toast waits for the one showing instead of replacing it. */
  static boolean allowQueue = true;

  private Toasty() {}

  /** Settings that start from the current ones and take effect on {@link #apply()}. */
  public static final class Config {
    private Typeface typeface = currentTypeface;
    private boolean queue = allowQueue;

    private Config() {}

    public static Config getInstance() {
      return new Config();
    }

    public Config setToastTypeface(Typeface typeface) {
      this.typeface = typeface;
      return this;
    }

    public Config allowQueue(boolean allowQueue) {
      this.queue = allowQueue;
      return this;
    }

    public void apply() {
      currentTypeface = typeface;
      allowQueue = queue;
    }
  }
}
