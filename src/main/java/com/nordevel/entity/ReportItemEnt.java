/*
 * Holds a report response through plain getters and setters: one data object carrying a time
 * string, three advice sections and a user profile. The face, body and skin sections share one
 * BodyProposeBean type, which carries the union of fields any section might use, so a given
 * section may leave many of them null. UserInfoBean likewise keeps all profile attributes as
 * strings, including numeric-looking ones such as age, weight and height. No getter substitutes a
 * default, so any value never set comes back as null.
 */
package com.nordevel.entity;

/**
 * Extends the empty BaseEntity, so it gains no fields or behaviour beyond those of Object.
 */
public class ReportItemEnt extends BaseEntity {

    /**
     * data : {"time":"","facePropose":{"bodyTheme":"","suggestHead":"","suggestMid":"","propose":""},
     * "bodyPropose":{"bodyTheme":"","suggestHead":"","suggestMid":"","propose":""},
     * "userInfo":{"bodyType":"","style":"","propose":"","age":"","mark":""}
     * }
     */

    private DataBean data;

    /**
     * Returns null until setData is called, so callers must check it before reaching the nested
     * sections.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing ReportItemEnt, unlike the
     * inner classes in GetCityOnline.
     */
    public static class DataBean {
        /**
         * time :
         * facePropose : {"bodyTheme":"","suggestHead":"","suggestMid":"","propose":""}
         * bodyPropose : {"bodyTheme":"","suggestHead":"","suggestMid":"","propose":""}
         * userInfo : {"bodyType":"","style":"","propose":"","age":"","mark":""}
         */

        private String time;

        /**
         * Face, body and skin advice all use BodyProposeBean, so each section exposes every field
         * of that type whether or not it is filled.
         */
        private BodyProposeBean facePropose;

        private BodyProposeBean bodyPropose;

        /**
         * skinPropose has no entry in the sample above; it is reached through getSkinPropose and
         * setSkinPropose, declared after the other accessors.
         */
        private BodyProposeBean skinPropose;

        private UserInfoBean userInfo;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public BodyProposeBean getFacePropose() {
            return facePropose;
        }

        public void setFacePropose(BodyProposeBean facePropose) {
            this.facePropose = facePropose;
        }

        public BodyProposeBean getBodyPropose() {
            return bodyPropose;
        }

        public void setBodyPropose(BodyProposeBean bodyPropose) {
            this.bodyPropose = bodyPropose;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public BodyProposeBean getSkinPropose() {
            return skinPropose;
        }

        public void setSkinPropose(BodyProposeBean skinPropose) {
            this.skinPropose = skinPropose;
        }

        /**
         * Shared shape for every advice section; the field declarations are scattered, but this
         * does not affect behaviour because Java fields may be declared after the methods that use
         * them.
         */
        public static class BodyProposeBean {
            private String suggestHead;
            private String suggestMid;
            private String propose;
            private String img;

            private String faceType;

            /**
             * bodyType and skinType are declared further down and have namesakes in UserInfoBean;
             * the two copies are independent fields.
             */
            public String getBodyType() {
                return bodyType;
            }

            public void setBodyType(String bodyType) {
                this.bodyType = bodyType;
            }

            public String getSkinType() {
                return skinType;
            }

            public void setSkinType(String skinType) {
                this.skinType = skinType;
            }

            /**
             * propose2 is separate from propose; setting one never changes the other.
             */
            private String propose2;
            private String bodyType;
            private String skinType;


            /**
             * title and content are plain pass-through values with no defaulting, so an unset
             * title returns null.
             */
            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            private String content;
            private String title;

            public String getPropose2() {
                return propose2;
            }

            public void setPropose2(String propose2) {
                this.propose2 = propose2;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBodyTheme() {
                return bodyTheme;
            }

            public void setBodyTheme(String bodyTheme) {
                this.bodyTheme = bodyTheme;
            }

            /**
             * bodyTheme appears among the sample keys above but is declared last; its accessors
             * just above behave like all the others.
             */
            private String bodyTheme;

            public String getSuggestHead() {
                return suggestHead;
            }

            public void setSuggestHead(String suggestHead) {
                this.suggestHead = suggestHead;
            }

            public String getSuggestMid() {
                return suggestMid;
            }

            public void setSuggestMid(String suggestMid) {
                this.suggestMid = suggestMid;
            }

            public String getPropose() {
                return propose;
            }

            public void setPropose(String propose) {
                this.propose = propose;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getFaceType() {
                return faceType;
            }

            public void setFaceType(String faceType) {
                this.faceType = faceType;
            }
        }

        /**
         * Profile data for the report; the sample comment lists only five keys, while the class
         * also holds skinType, faceType, weight and height.
         */
        public static class UserInfoBean {
            /**
             * bodyType :
             * style :
             * propose :
             * age :
             * mark :
             */

            private String bodyType;
            private String style;
            private String propose;
            private String age;
            private String mark;


            private String skinType;
            private String faceType;
            /**
             * weight and height are kept as strings, so any unit handling or number parsing is
             * left to the caller.
             */
            private String weight;
            private String height;

            public String getBodyType() {
                return bodyType;
            }

            public void setBodyType(String bodyType) {
                this.bodyType = bodyType;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getSkinType() {
                return skinType;
            }

            public void setSkinType(String skinType) {
                this.skinType = skinType;
            }

            public String getFaceType() {
                return faceType;
            }

            public void setFaceType(String faceType) {
                this.faceType = faceType;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }


            public String getPropose() {
                return propose;
            }

            public void setPropose(String propose) {
                this.propose = propose;
            }

            /**
             * age is likewise a string and is returned exactly as set, including null.
             */
            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }
        }
    }
}
