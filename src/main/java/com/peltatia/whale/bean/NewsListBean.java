/*
 * Reply of the message listing: a page object whose list holds the messages, each with an id, a
 * title, a content text and a read flag.
 */
package com.peltatia.whale.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表 (message/list).
 */
public class NewsListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** Serializable: it is handed to the detail screen as an Intent extra. */
        public static class ListBean implements Serializable {
            private String messageId;
            private String title;
            private String content;
            private boolean read;

            public String getMessageId() {
                return messageId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public boolean isRead() {
                return read;
            }

            /**
             * The only setter in this reply. A caller can change the read flag on an entry it
             * already holds without asking for the list again, while every other field stays as
             * received.
             */
            public void setRead(boolean read) {
                this.read = read;
            }
        }
    }
}
