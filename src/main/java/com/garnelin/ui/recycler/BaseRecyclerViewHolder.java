/*
 * A base for view holders that keeps the item view and context and runs initView, then initData,
 * from its constructor. It also offers the same name-to-resource-id helpers as the adapter base
 * and posts events through MessageManager.
 */
package com.garnelin.ui.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ui.UiLogger;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.sdk.common.utils.ResourceHelper;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    protected final View rootView;
    protected Context mContext;

    /**
     * initView and initData run inside this constructor, before any subclass constructor body or
     * field initializer runs. Overrides can therefore rely only on rootView and mContext; subclass
     * fields set in their own constructor are still unset at that point.
     */
    public BaseRecyclerViewHolder(Context context, View view) {
        super(view);
        this.mContext = context;
        this.rootView = view;
        initView();
        initData();
    }

    /**
     * Default click handling only logs. Nothing here attaches this listener to a view, so
     * subclasses must register it and override this method to react.
     */
    @Override
    public void onClick(View v) {
        UiLogger.debug("Base RecyclerView Holder --> onClick , " + v);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void postMessage(BaseMessageEvent eventMessage) {
        MessageManager.getInstance().postMessage(eventMessage);
    }


    protected final int loadString(String name) {
        return ResourceHelper.getStringId(mContext, name);
    }

    protected final int loadId(String name) {
        return ResourceHelper.getViewId(mContext, name);
    }

    protected final int loadDimen(String name) {
        return ResourceHelper.getDimenId(mContext, name);
    }

    protected final int loadColor(String name) {
        return ResourceHelper.getColorId(mContext, name);
    }

    protected final int loadAnim(String name) {
        return ResourceHelper.getAnimId(mContext, name);
    }

    protected final int loadDrawable(String name) {
        return ResourceHelper.getDrawableId(mContext, name);
    }

    protected final int loadLayout(String name) {
        return ResourceHelper.getLayoutId(mContext, name);
    }

    protected final int loadStyle(String name) {
        return ResourceHelper.getStyleId(mContext, name);
    }

}
