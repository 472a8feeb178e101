package top.zibin.luban;

import java.io.File;

/** Replacement of Luban's OnCompressListener: onStart once, then onSuccess or onError once per input file, on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
