package app.net;

/**
 * 带优先级的任务
 * @param <T> 任务结果类型
 */
public interface PrioritizedTask<T> extends Task<T> {
	/**
	 * The priority of this task.
	 */
	int getPriority();
}
