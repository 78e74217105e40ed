package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.content.Context;

import com.dravitro.commonhequn.ui.huodong.gonyi2.AnniuAdapter;

import java.util.List;

/**
 * Required fields of a sign-up form section; the same field rows as AnniuAdapter.
 */
public class BitianAdp extends AnniuAdapter {

    /**
     * Adds nothing to AnniuAdapter: the rows look the same and their inputs are also tagged "1".
     */
    public BitianAdp(Context context, List<Baoming.Zd1Bean> list) {
        super(context, list);
    }
}
