// Stand-in for ShareSDK's QQ platform (cn.sharesdk), written for this project's calls. A plain stand-in:
// QQ sign-in is not rebuilt (see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String toString() {
        return NAME;
    }
}
