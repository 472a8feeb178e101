// Stand-in for BJCA's EnvType: the CA service environment (production or integration).
package cn.org.bjca.sdk.core.values;

public enum EnvType {
    PUBLIC,
    INTEGRATE
}
