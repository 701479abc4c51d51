package com.nordevel.entity;

/**
 * Splash advert reply: data is one advert object.
 */
public class AdverEnt {
    /**
     * Stays null until set, so check it before reading the advert.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The advert: image, tap target type (1 web link, 2 module list, 3 academy page, 4/5 banner
     * detail, 6 collocation list) and the ids and link of that target.
     */
    public static class DataBean {
        private String image_url;
        /**
         * Reads 0 when the reply omits type, which matches none of the targets listed above.
         */
        private int type;
        private String link;
        private String title;
        /**
         * Both ids read 0 when the reply omits them.
         */
        private int parent_id;
        private int child_id;

        public String getImage_url() {
            return image_url;
        }

        public int getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getChild_id() {
            return child_id;
        }
    }
}
