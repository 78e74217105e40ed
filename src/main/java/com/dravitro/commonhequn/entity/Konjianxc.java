/*
 * Groups a list of XcBean entries with a second, untyped ArrayList, each behind a getter and
 * setter that store and return the reference unchanged.
 */
package com.dravitro.commonhequn.entity;

import java.util.ArrayList;
import java.util.List;

public class Konjianxc {
    private List<XcBean> xc;
    /**
     * Typed as ArrayList rather than List, so setNew_img accepts only that implementation; its
     * elements read back only as Object.
     */
    private ArrayList<?> new_img;

    public List<XcBean> getXc() {
        return xc;
    }

    public void setXc(List<XcBean> xc) {
        this.xc = xc;
    }

    public ArrayList<?> getNew_img() {
        return new_img;
    }

    public void setNew_img(ArrayList<?> new_img) {
        this.new_img = new_img;
    }

    /**
     * Static, so it can be built without an enclosing Konjianxc; it holds four String values, all
     * null until set.
     */
    public static class XcBean {
        private String id;
        private String mingzi;
        private String fengpi;
        private String num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMingzi() {
            return mingzi;
        }

        public void setMingzi(String mingzi) {
            this.mingzi = mingzi;
        }

        public String getFengpi() {
            return fengpi;
        }

        public void setFengpi(String fengpi) {
            this.fengpi = fengpi;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
