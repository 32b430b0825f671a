/*
 * Holds the parsed reply of the home picture links. Nothing in this class sets its fields; they
 * keep their defaults unless something outside fills them.
 */
package com.evrozo.ftjt.test.bean;

import java.util.List;

/** The home picture links of article/getHomeArticle: an article, or (is_article 0) a message list by type. */
public class ArticleBean {
    /**
     * Kept as an int here, while some other replies hold their code as a String.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One picture link and the target it opens.
     */
    public static class DataBean {
        private String id;
        private String pic;
        private int is_article;
        /**
         * Read when is_article marks the item as an article.
         */
        private String article_id;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public int getIs_article() {
            return is_article;
        }

        public String getArticle_id() {
            return article_id;
        }
    }
}
