package me.jessyan.autosize.internal;

/**
 * Replacement of AndroidAutoSize's CustomAdapt: an Activity's own design size (in dp, along the width
 * or the height). Only the interface is replaced: the library's density rewriting, which it starts
 * from its own manifest provider, is not, so these screens lay out at the device's density.
 */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
