/*
 * Declares an empty class that does not extend BaseActivity.
 */
package com.dravitro.commonhequn.ui.mine;

public class MineWanshanAty {
}
