/*
 * Contract with a single start method, which BaseActivity calls after its views are bound.
 */
package com.tellebex.squirrel.app.base;

public interface Presenter {
    void start();
}
