package cmn;

/** Receives the outcome of an operation: a result, or null or a Throwable when it failed. */
public interface ErrorHandler<T> {
	void onResult(T result);
}
