/*
 * Loads the message list for the current token and shows it in a RecyclerView. Tapping an item
 * opens NewsDetailActivity. On the first non-empty result the adapter and layout manager are
 * created, and later results are appended to the same list. Only one request is made here, in
 * initViewData, always for page 1 with size 10.
 */
package com.peltatia.whale.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltatia.whale.R;
import com.peltatia.whale.adapter.BaseRecycleViewAdapter;
import com.peltatia.whale.adapter.NewsListAdapter;
import com.peltatia.whale.bean.NewsListBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.view.SwipeRefreshLayout_circle.CustomSwipyRefreshLayout;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

/**
 * description:消息中心
 */
@EActivity(R.layout.activity_news_notification)
public class NewsNotificationActivity extends BaseActivity {


    @ViewById
    CustomSwipyRefreshLayout srl_refresh;

    @ViewById
    RecyclerView rv_news_list;

    /**
     * This stays null until the first non-empty page arrives, then becomes the adapter's backing
     * list. Click positions index into it.
     */
    private List<NewsListBean.DataBean.ListBean> mDataList;
    private NewsListAdapter mNewsListAdapter;

    @Override
    protected String setToolBarTitle() {
        return "消息中心";
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return false;
    }

    @Override
    protected void initViewData() {

        final IHttpUrlService apiService = getAPIService(IHttpUrlService.class);
        HashMap<String, Object> paramMap = getParamMap();
        // The current session token from the Model identifies the user. The "content" value of "y"
        // is sent as it stands.
        paramMap.put("token", Model.model().token);
        paramMap.put("content", "y");
        paramMap.put("page", 1);
        paramMap.put("size", 10);
        Observable<NewsListBean> newsList = apiService.getNewsList(paramMap);
        initObservable(newsList)
                .subscribe(new BaseHttpCallBack<NewsListBean>(mActivity) {
                    @Override
                    public void onSuccess(NewsListBean newsListBean) {
                        List<NewsListBean.DataBean.ListBean> list = newsListBean.getData().getList();
                        // An empty or null list changes nothing, so the RecyclerView stays without
                        // an adapter when there are no messages.
                        if (!isEmpty(list) && !list.isEmpty()) {
                            if (isEmpty(mDataList)) {
                                mDataList = list;

                                // The adapter is built only once, and it is also given the refresh
                                // layout.
                                mNewsListAdapter = new NewsListAdapter(mActivity, mDataList, srl_refresh);
                                rv_news_list.setLayoutManager(new LinearLayoutManager(mActivity));
                                rv_news_list.setAdapter(mNewsListAdapter);

                                initAdapterListener();

                            } else {
                                // Later pages are appended in place, and notifyDataSetChanged
                                // redraws the list because the adapter holds this same list.
                                mDataList.addAll(list);
                                mNewsListAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }

    private void initAdapterListener() {
        mNewsListAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener<NewsListAdapter.NewsListHolder>() {
            @Override
            public void onItemClick(View rootView, NewsListAdapter.NewsListHolder viewHolder, int position, int viewType) {
                // Adapter position equals list index because the adapter displays mDataList
                // directly.
                NewsListBean.DataBean.ListBean listBean = mDataList.get(position);
                UiHelper.startNewsDetailActivity(mActivity, listBean);
            }
        });

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void OtherOperates() {

    }
}
