package com.dravitro.commonhequn.entity;

/**
 * Private messages; the list screens read the "xiaoxi" array of the reply as XiaoxiBean items.
 */
public class Xiaoxi {

    /**
     * Latest message of one conversation: its id, the other user's id, name and avatar, the text
     * and its time.
     */
    public static class XiaoxiBean {
        private String id;
        /**
         * fromid is the other user's id, while id is this message's own id.
         */
        private String fromid;
        private String nicheng;
        private String photo;
        private String message;
        private String posttime;

        public String getId() {
            return id;
        }

        public String getFromid() {
            return fromid;
        }

        public String getNicheng() {
            return nicheng;
        }

        public String getPhoto() {
            return photo;
        }

        public String getMessage() {
            return message;
        }

        public String getPosttime() {
            return posttime;
        }
    }
}
