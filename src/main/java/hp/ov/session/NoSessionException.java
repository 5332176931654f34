package hp.ov.session;

/**
 * Thrown when no session information can be had from the server.
 */
public class NoSessionException extends Exception {
}
