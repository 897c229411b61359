/*
 * Base presenter that holds the host activity and its view. It joins the MessageManager bus in its
 * constructor and leaves it in onDetached, which first asks the view to dismiss.
 */
package com.garnelin.ui;

import android.app.Activity;

import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;
import com.garnelin.ui.interfaeces.IMessageEvent;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;

public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter, IMessageEvent {

    protected final Activity mActivity;
    protected final V mView;

    public BasePresenter(Activity activity, V view) {
        mActivity = activity;
        mView = view;

        MessageManager.getInstance().register(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessageEvent event) {
        UiLogger.debug("Base Presenter onMessageEvent --> Event : " + event);
    }

    @Override
    public void postMessage(BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }

    @Override
    public void onDetached() {
        // With a null view the presenter only logs an error and stays registered on the bus.
        if (mView != null) {
            // The view's dismiss runs first. In BaseActivity that finishes the activity; in
            // BaseFrameLayout it only unregisters the view from the bus.
            mView.dismiss();

            MessageManager.getInstance().unregister(this);

        } else {
            UiLogger.error("View is Null");
        }
    }
}
