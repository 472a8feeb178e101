// Stand-in for BJCA's YWXListener: receives each BJCASDK answer as a JSON string ("status" "0" is success).
package cn.org.bjca.sdk.core.kit;

public interface YWXListener {
    void callback(String result);
}
