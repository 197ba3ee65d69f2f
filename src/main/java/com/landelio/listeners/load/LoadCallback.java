/*
 * Generic asynchronous load result: either one success value of type T or the exception that
 * caused the failure.
 */
package com.landelio.listeners.load;

public interface LoadCallback<T> {
    void onSuccess(T t);

    void onFailure(Exception e);
}
