package com.dravitro.commonhequn.ui.huodong.gonyi3;

import java.util.List;

/**
 * One section of a project's sign-up form: its caption (wenzi), explanation (intro) and two groups
 * of fields, zd1 and zd2, each field given by its name.
 */
public class Baoming {
    private String wenzi;
    private String intro;
    /**
     * Neither list has an initial value, so each is null unless it is filled in. The adapters call
     * size() on the list they are given.
     */
    private List<Zd1Bean> zd1;
    private List<Zd2Bean> zd2;

    public String getWenzi() {
        return wenzi;
    }

    public String getIntro() {
        return intro;
    }

    public List<Zd1Bean> getZd1() {
        return zd1;
    }

    public List<Zd2Bean> getZd2() {
        return zd2;
    }

    /**
     * Zd1Bean and Zd2Bean have the same shape but are separate types, so a zd1 list cannot be
     * handed to the zd2 adapter.
     */
    public static class Zd1Bean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Zd2Bean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
