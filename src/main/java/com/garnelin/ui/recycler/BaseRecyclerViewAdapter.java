/*
 * A generic RecyclerView adapter base that holds a context and a data list. Subclasses supply
 * holder creation through initViewHolder, plus binding. The item count is the list size, so the
 * list must not be null, and changes to it appear only after the usual notify calls. The load
 * helpers turn resource names into values through ResourceHelper, and postMessage forwards events
 * to the shared MessageManager.
 */
package com.garnelin.ui.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.sdk.common.utils.ResourceHelper;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T extends BaseRecyclerViewHolder, D extends List<?>> extends RecyclerView.Adapter<T> {

    /**
     * Holds only the most recently created holder. It is overwritten on every onCreateViewHolder
     * call and is not tied to any position.
     */
    protected T mViewHolder;

    protected Context mContext;
    protected D mDataList;

    public BaseRecyclerViewAdapter(Context context, D list) {
        this.mContext = context;
        this.mDataList = list;
    }

    protected abstract T initViewHolder(ViewGroup parent, int viewType);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        mViewHolder = initViewHolder(parent, viewType);
        return mViewHolder;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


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

    /**
     * Unlike the other helpers, this one calls ResourceHelper.getColor instead of an id lookup.
     */
    protected final int loadColor(String name) {
        return ResourceHelper.getColor(mContext, name);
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
