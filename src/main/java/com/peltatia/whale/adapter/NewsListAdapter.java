package com.peltatia.whale.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeable;
import cn.bingoogolapple.badgeview.BGADragDismissDelegate;

import com.peltatia.whale.R;
import com.peltatia.whale.bean.NewsDetailBean;
import com.peltatia.whale.bean.NewsListBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.view.GvooRelativeLayout;
import com.peltatia.whale.ui.view.HTMLView;
import com.peltatia.whale.ui.view.SwipeRefreshLayout_circle.CustomSwipyRefreshLayout;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Message list. An unread row shows a badge, and dragging it away marks the message read on the
 * server.
 */
public class NewsListAdapter extends BaseRecycleViewAdapter<NewsListBean.DataBean.ListBean,NewsListAdapter.NewsListHolder> {

    private CustomSwipyRefreshLayout srl_refresh;

    public NewsListAdapter(Context mContext, List mDataList, CustomSwipyRefreshLayout srl_refresh) {
        super(mContext, mDataList);
        this.srl_refresh=srl_refresh;
    }

    @Override
    protected NewsListHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsListHolder(inflate(R.layout.item_view_news));
    }

    @Override
    protected void onBindData(NewsListHolder holder, int position, int type) {
        // Index comes from getRealPosition, so with a header set this reads the row one below the
        // adapter position.
        final NewsListBean.DataBean.ListBean dataBean = mDataList.get(position);

        boolean isRead = dataBean.isRead();
        if (isRead){
            holder.iv_news.setImageResource(R.mipmap.ic_news_read);
            holder.brl_news_unread.hiddenBadge();
            // Clearing the delegate matters because holders are recycled. Otherwise a read row
            // could keep the dismiss handler of an earlier unread row.
            holder.brl_news_unread.setDragDismissDelegage(null);
        }else {
            holder.iv_news.setImageResource(R.mipmap.ic_news_unread);
            holder.brl_news_unread.showTextBadge("未读");
            holder.brl_news_unread.setDragDismissDelegage(new BGADragDismissDelegate() {
                @Override
                public void onDismiss(BGABadgeable badgeable) {
                    // Turns pull-to-refresh back on, which the touch handler below switched off
                    // while the badge was dragged.
                    srl_refresh.setEnabled(true);
                    IHttpUrlService iHttpUrlService = getAPIService(IHttpUrlService.class);
                    HashMap<String,Object> paramMap=getParamMap();
                    paramMap.put("token",Model.model().token);
                    paramMap.put("id",dataBean.getMessageId());
                    paramMap.put("markRead","y");
                    Observable<NewsDetailBean> observable = iHttpUrlService.getNewsDetail(paramMap);
                    initObservable(observable).subscribe(new BaseHttpCallBack<NewsDetailBean>(null) {
                        @Override
                        public void onSuccess(NewsDetailBean bean) {
                            // The cached unread count is only ever decremented and never goes
                            // below zero.
                            int unreadCount = Utility.getPref("unreadMessageCount", 0);
                            if (unreadCount>0){
                                unreadCount--;
                                Utility.storePref("unreadMessageCount",unreadCount);
                            }
                            dataBean.setRead(true);
                            // The whole list is redrawn so this row rebinds with the read icon and
                            // no badge.
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        holder.tv_news_title.setText(dataBean.getTitle());
        holder.tv_news_content.setText(dataBean.getContent());

        holder.brl_news_unread.setOnGvooTouchListener(new GvooRelativeLayout.OnGvooTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
               // Pull-to-refresh is paused while a finger is down on the badge area, so dragging
               // the badge does not start a refresh. A lift or a cancel turns it back on.
               if(event.getAction() == MotionEvent.ACTION_DOWN) {
                   log("1");
                    srl_refresh.setEnabled(false);
               }else  if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                   srl_refresh.setEnabled(true);
                   log("2");
               }
            }
        });
    }

    public class NewsListHolder extends BaseRecycleViewHolder{
        ImageView iv_news;
        TextView tv_news_title;
        HTMLView tv_news_content;
        GvooRelativeLayout brl_news_unread;

        public NewsListHolder(View itemView) {
            super(itemView);
            iv_news = (ImageView) $(R.id.iv_news);
            tv_news_title = (TextView) $(R.id.tv_news_title);
            tv_news_content = (HTMLView) $(R.id.tv_news_content);
            brl_news_unread = (GvooRelativeLayout) $(R.id.brl_news_unread);
        }
    }
}
