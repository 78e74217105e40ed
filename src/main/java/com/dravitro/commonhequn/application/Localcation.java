package com.dravitro.commonhequn.application;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application: a process-wide instance, and the emoticon table of the comment boxes. Each
 * emoticon token "[name]" maps to the drawable face_NN; the map keeps this order, which is the
 * order of the keyboard pages (NUM emoticons per page, 5 pages).
 */
public class Localcation extends Application {

    /** Emoticons per keyboard page; the cell after them is the delete key. */
    public static final int NUM = 17;

    /**
     * 85 names, that is NUM 17 × 5 pages. Inserting or removing one shifts every later face_NN and
     * the page split.
     */
    private static final String[] FACES = {
            "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐",
            "偷笑", "可爱", "白眼", "傲慢", "饥饿", "困", "惊恐", "流汗", "憨笑", "大兵",
            "奋斗", "咒骂", "疑问", "嘘", "晕", "折磨", "衰", "骷髅", "敲打", "再见",
            "擦汗", "抠鼻", "鼓掌", "糗大了", "坏笑", "左哼哼", "右哼哼", "哈欠", "鄙视", "委屈",
            "快哭了", "阴险", "亲亲", "吓", "可怜", "菜刀", "西瓜", "啤酒", "篮球", "乒乓",
            "咖啡", "饭", "猪头", "玫瑰", "凋谢", "示爱", "爱心", "心碎", "蛋糕", "闪电",
            "炸弹", "刀", "足球", "瓢虫", "便便", "月亮", "太阳", "礼物", "拥抱", "强",
            "弱", "握手", "胜利", "抱拳", "勾引"};

    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    private static Localcation instance;
    private Map<String, Integer> faceMap;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Localcation getInstance() {
        return instance;
    }

    public Map<String, Integer> getFaceMap() {
        // Built on the first call and reused after that. It needs resources, so call it only once
        // the application exists.
        if (faceMap == null) {
            Map<String, Integer> map = new LinkedHashMap<String, Integer>();
            for (int i = 0; i < FACES.length; i++) {
                // Index i picks a two-digit drawable: i = 7 gives face_07, i = 12 gives face_12.
                // getIdentifier returns 0 when no such drawable exists.
                map.put("[" + FACES[i] + "]",
                        getResources().getIdentifier((i < 10 ? "face_0" : "face_") + i, "drawable", getPackageName()));
            }
            faceMap = map;
        }
        return faceMap;
    }
}
