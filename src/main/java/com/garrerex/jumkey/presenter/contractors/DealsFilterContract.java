package com.garrerex.jumkey.presenter.contractors;

import com.garrerex.jumkey.interfaces.BaseView;

/**
 * Declares a view and presenter pair for deal filters; neither interface has any methods.
 */
public interface DealsFilterContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter {

    }
}
