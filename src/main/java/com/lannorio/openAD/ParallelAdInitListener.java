/*
 * Single callback reporting that initialization finished, with an integer status.
 */
package com.lannorio.openAD;

public interface ParallelAdInitListener {
    public void onInitFinished(int success);
}
