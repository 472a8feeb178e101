package top.zibin.luban;

/** Replacement of Luban's CompressionPredicate: false leaves the file at this path uncompressed. */
public interface CompressionPredicate {
    boolean apply(String path);
}
