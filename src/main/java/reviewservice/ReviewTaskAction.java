/*
 * Runs one of two teardown steps for the review service connection, chosen by kind. Kind 0 takes
 * the connection itself, unbinds if a service is held, clears its fields and fails pending tasks.
 * Any other kind takes a service connection whose target is the review connection, unlinks the
 * death recipient, then drops the interface.
 */
package reviewservice;

import app.service.connection.ServiceConnectionImpl;

public final class ReviewTaskAction extends ReviewTaskRunnable {
    public final Object target;

    public final int kind;

    public ReviewTaskAction(Object _target, int _kind) {
        kind = _kind;
        target = _target;
    }

    @Override
    public final void runTask() {
        switch (kind) {
            case 0: {
                final ReviewServiceConnection connection = (ReviewServiceConnection) target;
                 {
                    // Unbinds only when a service interface is held, but pending tasks are failed
                    // in either case.
                    if (connection.reviewService != null) {
                        connection.logger.log("Unbind from service.", new Object[0]);
                        connection.context.unbindService(connection.serviceInfo);
                        connection.isBound = false;
                        connection.reviewService = null;
                        connection.serviceInfo = null;
                    }
                    connection.notifyBinderDied();
                    return;
                }
            }
            default:
                final ReviewServiceConnection connection = (ReviewServiceConnection) ((ServiceConnectionImpl) target).target;
                connection.logger.log("unlinkToDeath");
                // Needs a held service interface. This class leaves the task source null, so an
                // exception here only ends the task inside run.
                connection.reviewService.asBinder().unlinkToDeath(connection.deathRecipient, 0);
                connection.reviewService = null;
                connection.isBound = false;
        }
    }
}
