package com.peltatia.whale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltatia.whale.bean.BaseBean;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.LogUtils;
import com.peltatia.whale.utils.OkHttpUtils;
import com.peltatia.whale.utils.ParseUtils;
import com.peltatia.whale.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter that can show one optional header view at adapter position 0, ahead of the items in
 * mDataList. Subclasses create holders and bind the data rows.
 */
public abstract class BaseRecycleViewAdapter<T, D extends BaseRecycleViewHolder> extends RecyclerView.Adapter<D>{
    private static final String TAG = "BaseRecycleViewAdapter";
    public interface OnItemClickListener<D> {
        void onItemClick(View view, D viewHolder, int position, int itemType);
    }

    private BaseRecycleViewAdapter.OnItemClickListener itemClickListener;

    protected int mLabelNumber=0;

    protected View mHeaderView;

    protected List<T> mDataList;
    protected Context mContext;
    protected final int ITEM_HEADER = 0;
    protected final int ITEM_REPLY = 1;

    /**
     * Both arguments are required and the constructor throws if either is empty, so an adapter
     * cannot start with an empty list. Callers pass a list and fill it later.
     */
    public BaseRecycleViewAdapter(Context mContext, List mDataList) {
        if (IsEmptyUtils.isEmpty(mContext, mDataList)) {
            throw new IllegalArgumentException("adapter的参数不能为空!");
        }
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    /**
     * Throws when the list is empty, so after clearing it use clearData() rather than this method.
     */
    public void refreshData() {
        if (IsEmptyUtils.isEmpty(mDataList)) {
            throw new IllegalArgumentException("集合需要被赋值!");
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if(mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type (0) only while a header view is set. Every other position,
        // and every position without a header, is type 1.
        return position != 0 || isEmpty(this.mHeaderView) ? ITEM_REPLY : ITEM_HEADER;
    }

    public void setOnItemClickListener(BaseRecycleViewAdapter.OnItemClickListener li) {
        this.itemClickListener = li;
    }

    protected abstract D onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindData(D holder, int position, int type);

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    public View getHeaderView() {
        return this.mHeaderView;
    }

    /**
     * Turns an adapter position into an index in mDataList. With a header set, position 3 maps to
     * index 2, and the header itself maps to -1.
     */
    public int getRealPosition(int position) {
        return this.mHeaderView != null?position - 1:position;
    }

    @Override
    public D onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final D holder, final int position) {
        final int itemViewType = this.getItemViewType(position);
        // This is computed before the type check, so the header gets -1 here. The click listener
        // below still passes that -1 on for a header tap.
        final int finalPosition = this.getRealPosition(position);
        if (itemViewType != this.ITEM_HEADER ) {
            this.onBindData(holder, finalPosition,itemViewType);
        }

        if(this.itemClickListener != null) {
            // A new listener is set on every bind. A recycled view therefore always reports the
            // position and type of its latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseRecycleViewAdapter.this.itemClickListener.onItemClick(holder.itemView, holder, finalPosition, itemViewType);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one when a header is set. With a null list it is 1 or 0,
        // so the header still shows without data.
        return this.mDataList!=null?(this.mHeaderView == null?this.mDataList.size():this.mDataList.size() + 1):(this.mHeaderView == null?0:1);
    }

    @Override
    public void onViewAttachedToWindow(D holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The first row spans every column of a staggered grid, so a header is not squeezed into
        // one column.
        if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getLayoutPosition() == 0) {
            ((StaggeredGridLayoutManager.LayoutParams)lp).setFullSpan(true);
        }

    }

    protected void log(String msg){
        LogUtils.LoggerE(msg);
    }

    protected void toast(String msg){
        ToastUtils.showShort(msg);
    }

    protected <T> T parseData(String json,Class<T> clazz){
        return ParseUtils.parseData(json,clazz);
    }

    protected boolean isEmpty( final Object... args){
        return IsEmptyUtils.isEmpty(args);
    }

    protected View inflate(int layoutId) {
        // Inflated with no parent, so the layout params in the item's root XML are not applied.
        return LayoutInflater.from(this.mContext).inflate(layoutId,null);
    }

    /**
     * 获取APIService对象
     */
    public static synchronized <T> T getAPIService(Class<T> clazz) {
        return OkHttpUtils.getAPIService(clazz);
    }

    /**
     * 获得一个Observable对象
     */
    protected synchronized <T extends BaseBean> Observable<T> initObservable(Observable<T> observable)
    {
        // The request runs on the IO scheduler and results are delivered on the main thread. That
        // lets callbacks touch views directly.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    protected HashMap<String, Object> getParamMap() {
        return new HashMap<>();
    }


}
