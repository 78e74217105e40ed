package com.dravitro.commonhequn.ui.huodong.bianjiaahd;

/**
 * 编辑活动须知 (step 4 of editing an activity): step 3's screen for the activity's saved notice,
 * sent with action "add4", then step 5 with the same hdid.
 */
public class BFabuhuodong4Aty extends BFabuhuodong3Aty {
    /**
     * This runs after BFabuhuodong3Aty's constructor, so these values replace step 3's. The
     * inherited getdata then reads the "xuzhi" key.
     */
    public BFabuhuodong4Aty() {
        field = "xuzhi";
        action = "add4";
        name = "活动须知";
        title = "编辑" + name;
        nextStep = BFabuhuodong5Aty.class;
    }
}
