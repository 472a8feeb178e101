// Stand-in for LeanCloud's LCObject: saving to the cloud answers at once with the saved object.
package cn.leancloud;

import io.reactivex.Observable;

public class LCObject {
    public Observable<LCObject> saveInBackground() {
        return Observable.just(this);
    }
}
