/*
 * Single-method callback that signals that a page has finished.
 */
package com.drarefen.base.common.abs.innercallbacks;

public interface PageFinishListener {

    void pageFinish();

}
