package scm;

/** A server request that failed; the message says why and is shown to the user. */
public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
