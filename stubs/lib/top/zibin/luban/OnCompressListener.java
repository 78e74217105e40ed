// Stand-in for Luban 1.0.x (top.zibin.luban), written for this project's calls: the compression callbacks.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
