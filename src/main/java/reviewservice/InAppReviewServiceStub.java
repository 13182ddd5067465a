package reviewservice;

import app.service.connection.BinderBase;

/**
 * Base class for binder-side implementations of the review service.
 */
public abstract class InAppReviewServiceStub extends BinderBase implements IInAppReviewService {

  public static final int MARKER;

  static {
    MARKER = 0;
  }

  /**
   * Subclasses implement requestReview; the base always receives 0.
   */
  protected InAppReviewServiceStub() {
    super(0);
  }
}
