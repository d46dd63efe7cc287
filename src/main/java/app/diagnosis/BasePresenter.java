/*
 * Contract shared by presenters: release held resources in onDestroy.
 */
package app.diagnosis;

public interface BasePresenter {
    void onDestroy();
}
