/*
 * Same shape as LoadCallback: reports either a result of type T or the exception that stopped it.
 */
package com.landelio.listeners.result;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure(Exception e);
}
