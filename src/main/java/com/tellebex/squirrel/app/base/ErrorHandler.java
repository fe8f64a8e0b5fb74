/*
 * Callback that receives one error message as a string.
 */
package com.tellebex.squirrel.app.base;

public interface ErrorHandler<T extends Presenter> {
    void onError(String msg);
}
