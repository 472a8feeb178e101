/*
 * Declares two no-argument callbacks, one for confirm and one for cancel, for implementers to fill
 * in.
 */
package com.galvilor.guomindoctor.base;

public interface BaseDialogInter {
    void onConfirmClick();
    void onCancelClick();
}
