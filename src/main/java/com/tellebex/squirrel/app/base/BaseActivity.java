/*
 * Base for activities paired with a Presenter. onCreate runs the subclass hooks in a fixed order:
 * it binds views before the presenter is created, and starts the presenter only after initViews.
 * Subclasses supply the layout, the presenter and both init steps.
 */
package com.tellebex.squirrel.app.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity {
    protected String tag = this.getClass().getSimpleName();
    protected Unbinder unbinder;
    protected P presenter;

    protected abstract P createPresenter();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initialize data
        initData();
        //Settings layout file
        setContentView(getLayoutId());
        //Bind the view to avoid using findViewById
        unbinder = ButterKnife.bind(this);
        //Initalize presenter
        presenter = createPresenter();
        //Initialize view
        initViews();
        //Start the presenter
        presenter.start();
    }
}
