/*
 * Calls a method chosen by name through reflection, off the main thread, and delivers its result
 * on the main thread. The setters or a Builder fill in the target, method name, arguments and
 * listener. execute wraps the reflective call in an RxJava Observable that is subscribed on the io
 * scheduler and observed on the Android main thread. There the return value is stored in result
 * before the listener is called, and the listener reads it back through getResult. The third
 * Builder constructor adapts a Thrift-style listener by checking the header field of the returned
 * object.
 */
package com.telralor.logic.utils;

import android.app.Activity;

import com.telralor.api1.tf.base.RespHeader;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs the target's public method named func with args on an io thread, then hands the return
 * value (null when the call failed) to the listener on the main thread.
 */
public class TaskScheduler {
    private static final LogUtils logUtil = LogUtils.getLog();
    private static final String TAG = "TaskScheduler";

    private Object target;
    private String func;
    private Object[] args;
    private OnResultListener listener;
    /**
     * Written on the main thread by execute's subscriber. It stays null until a call completes,
     * and it is null after a failed or unmatched call.
     */
    private Object result;

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setArgs(Object... args) {
        this.args = args;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public Object getResult() {
        return result;
    }

    public void execute() {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                // Runs on an io thread because of subscribeOn below, and observeOn then moves the
                // value to the main thread.
                return invoke();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object value) {
                        // Stored before the listener runs, because listeners receive the scheduler
                        // and read the value back through getResult.
                        result = value;
                        if (listener != null) {
                            listener.onResultCreated(TaskScheduler.this);
                        }
                    }
                });
    }

    private Object invoke() {
        // A null args, as the three-argument Builder constructor passes, counts as no arguments,
        // so only zero-parameter methods can match.
        Object[] values = args == null ? new Object[0] : args;
        try {
            // getMethods lists public methods only, inherited ones included. The first one whose
            // name and argument types fit is called, and any exception is logged and yields null.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(func) && accepts(method.getParameterTypes(), values)) {
                    return method.invoke(target, values);
                }
            }
            logUtil.d(TAG, "no public method " + func + " for these arguments");
        } catch (Exception e) {
            logUtil.e(TAG, "task " + func + " failed", e);
        }
        return null;
    }

    /** Exact types, where a primitive parameter takes its boxed value (long takes a Long). */
    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            // A null argument matches any reference parameter but never a primitive one, since
            // null cannot be unboxed.
            if (values[i] == null) {
                if (type.isPrimitive()) {
                    return false;
                }
                continue;
            }
            if (type.isPrimitive()) {
                // The default element of a primitive array boxes to the wrapper type.
                type = Array.get(Array.newInstance(type, 1), 0).getClass();
            }
            // For example, a long parameter has become Long.class here, so a Long argument matches
            // and an Integer does not, because there is no widening.
            if (!type.isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    public interface OnResultListener {
        void onResultCreated(TaskScheduler scheduler);
    }

    public static class Builder {
        private final TaskScheduler scheduler = new TaskScheduler();

        public Builder(Object target, String func, OnResultListener listener) {
            this(target, func, null, listener);
        }

        public Builder(Object target, String func, Object[] args, OnResultListener listener) {
            scheduler.setTarget(target);
            scheduler.setFunc(func);
            scheduler.setArgs(args);
            scheduler.setOnResultListener(listener);
        }

        /** The response's header decides: status 0 is success, anything else (or none) an error. */
        public <T> Builder(Activity target, String func, Object[] args,
                           final NXThriftUtils.OnResultListener4Thrift<T> listener) {
            this(target, func, args, new OnResultListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onResultCreated(TaskScheduler scheduler) {
                    Object resp = scheduler.getResult();
                    // A null response, a missing field or a null header all give null here. Each
                    // of these takes the error branch and passes a null header.
                    RespHeader header = NXThriftUtils.getTypedValue(resp, "header", (RespHeader) null);
                    if (header != null && header.getStatus() == 0) {
                        listener.refreshUIOnSuccess((T) resp);
                    } else {
                        listener.refreshUiOnError(header);
                    }
                }
            });
        }

        public void execute() {
            scheduler.execute();
        }
    }
}
