package app.util;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on one PublishSubject. Subscribers receive the events of their class on the main
 * thread: a post from the main thread is delivered at once, a post from any other thread is
 * handed to the main looper first.
 */
public class RxBus {

    public static volatile RxBus INSTANCE;

    public final Subject<Object> bus = PublishSubject.create().toSerialized();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getInstance() {
        if (INSTANCE == null) {
            synchronized (RxBus.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxBus();
                }
            }
        }
        return INSTANCE;
    }

    public static RxBus get() {
        return getInstance();
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.onNext(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bus.onNext(event);
                }
            });
        }
    }

    /**
     * An exception thrown by onNext goes to onError, and that subscription ends.
     */
    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
        return bus.ofType(eventType).subscribe(onNext, onError);
    }

    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> onNext) {
        return bus.ofType(eventType).subscribe(onNext);
    }

    public <T> Disposable register(Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
        return subscribe(eventType, onNext, onError);
    }
}
