/*
 * Call contract exposing its request, read and write timeouts, and cancellation.
 */
package http;

public interface HttpCall {
    Request request();

    Timeout readTimeout();

    Timeout writeTimeout();

    void cancel();

    boolean isCanceled();
}
