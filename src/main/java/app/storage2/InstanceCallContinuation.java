/*
 * Continuation object for EarlyEdgeDetector.awaitDetection. When resumed, it saves the result and
 * sets the sign bit of resultFlags. It then calls awaitDetection again with null and itself,
 * returning whatever that call returns.
 */
package app.storage2;

// Continuation that resumes owner.awaitDetection.
public final class InstanceCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

   public final EarlyEdgeDetector owner;
   public Object result;
   public int resultFlags;

   public InstanceCallContinuation(EarlyEdgeDetector owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.resultFlags |= Integer.MIN_VALUE;
      return owner.awaitDetection(null, this);
   }
}
