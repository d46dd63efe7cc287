package app.net;

/**
 * A unit of work whose result execute() returns; LoginRequest stores anything it throws as the
 * error.
 */
public interface Task<T> {
	/**
	 * do task
	 */
	T execute();
	/**
	 * cancel task
	 */
	void cancel();
}
