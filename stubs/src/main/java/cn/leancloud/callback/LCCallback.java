// Stand-in for LeanCloud's LCCallback: the result (or the error) of an asynchronous SDK call.
package cn.leancloud.callback;

import cn.leancloud.LCException;

public abstract class LCCallback<T> {
    public abstract void internalDone0(T t, LCException e);
}
