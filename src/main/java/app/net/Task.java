package app.net;

import java.io.IOException;

/**
 * A unit of work whose result execute() returns; LoginRequest stores anything it throws as the
 * error.
 */
public interface Task<T> {
	/**
	 * do task
	 */
	T execute() throws IOException;
	/**
	 * cancel task
	 */
	void cancel();
}
