/*
 * Shows one news item, received as an intent extra, by putting its title and content together into
 * an HTMLView.
 */
package com.peltatia.whale.ui.activity;

import com.peltatia.whale.R;
import com.peltatia.whale.bean.NewsListBean;
import com.peltatia.whale.ui.view.HTMLView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * description:新闻详情
 */
@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity {


    /**
     * AndroidAnnotations fills this from the starting intent, and initViewData reads it without a
     * null check.
     */
    @Extra
    NewsListBean.DataBean.ListBean mDataBean;

    @ViewById
    HTMLView tv_news_detail;

    @Override
    protected String setToolBarTitle() {
        return "新闻详情";
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return  false;
    }

    @Override
    protected void initViewData() {
        // Title "A" with content "<p>B</p>" gives "A\n  <p>B</p>" as the text handed to the view.
        String html_content = mDataBean.getTitle() + "\n  " + mDataBean.getContent();

        tv_news_detail.setText(html_content);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void OtherOperates() {

    }
}
