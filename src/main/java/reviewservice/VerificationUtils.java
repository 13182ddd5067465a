/*
 * Holds one shared logger created with the tag PhoneskyVerificationUtils.
 */
package reviewservice;

import Nh.PlayLogger;

public abstract class VerificationUtils {
  public static final PlayLogger log = new PlayLogger("PhoneskyVerificationUtils", 4);
}
