/*
 * Callback that receives an API token string or a failure signal.
 */
package es.lannerio.votv;

public interface TokenCallback {
    void failure();

    void success(String token);
}
