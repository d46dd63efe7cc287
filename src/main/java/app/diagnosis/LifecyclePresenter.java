package app.diagnosis;

/**
 * Presenter type adding nothing beyond BasePresenter's onDestroy.
 */
public interface LifecyclePresenter extends BasePresenter {
}
