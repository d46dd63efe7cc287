/*
 * Couples a login task with a result callback delivered on a Handler's thread. createRunnable's
 * runnable runs the task, keeps its result or exception, and then, holding this object's lock,
 * posts the result and sets done. setCallback takes the same lock and posts when done is already
 * set, so a callback attached before or after completion receives the outcome.
 */
package app.net;

import android.os.Handler;

import com.zenroza.requestapi.bean.LoginInfo;

public final class LoginRequest {
    public PrioritizedTask<LoginInfo> task;
    public LoginCallback callback;
    public Handler handler;
    public LoginInfo loginInfo;
    public Exception error;
    public volatile boolean  done;//任务完成标记,与任务Runnable共享

    public LoginRequest(PrioritizedTask<LoginInfo> task,Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    public int getTaskPriority() {
        return task.getPriority();
    }

    public final Runnable createRunnable(){
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Exception from execute, IOException included, is stored instead of
                    // propagated; the posted runnable later routes it to onFailure.
                    loginInfo = task.execute();
                }catch (Exception e){
                    error = e;
                }finally{
                    synchronized (LoginRequest.this) {
                        postResult();
                        done = true;
                    }
                }
            }
        };
    }

    public final void postResult(){
        // Without a callback nothing is posted; setCallback posts once done is true.
        if(this.callback==null)
            return;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the posted runnable runs, so one replaced in between,
                // e.g. by enqueue, is the one invoked.
                synchronized (LoginRequest.this) {
                    if(callback!=null){
                        if(error!=null)
                            callback.onFailure(error);
                        else
                            callback.onSuccess(loginInfo);
                    }
                }
            }
        });
    }
    public void setCallback(LoginCallback callback) {
        synchronized(this){
            this.callback = callback;
            if (this.callback != null && done) {
                //done is true that indicats the task has been already finished
                postResult();
            }
        }
    }

    /**
     * Adds a callback after the one already set (LoginModule.observeLogin sets the first); both get
     * the result. Called on the handler's thread, so a result already posted reaches both too.
     */
    public void enqueue(final LoginCallback next) {
        synchronized (this) {
            final LoginCallback first = this.callback;
            if (first == null) {
                setCallback(next);
                return;
            }
            // The wrapper calls first before next, so an exception thrown by first keeps next from
            // being called.
            this.callback = new LoginCallback() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    first.onSuccess(loginInfo);
                    next.onSuccess(loginInfo);
                }

                @Override
                public void onFailure(Exception e) {
                    first.onFailure(e);
                    next.onFailure(e);
                }
            };
        }
    }

    public interface LoginCallback {
        void onSuccess(LoginInfo loginInfo);
        void onFailure(Exception e);
    }
}
