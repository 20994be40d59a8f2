/*
 * Integer codes for which resources a batch covers. ByAllRes is the params default.
 */
package com.lannorio.download;

public class RocketTGRPBatchDownloadType {
    public static final int ByAllRes = 0;
    public static final int ByResList = 1;
    public static final int ByDirectory = 2;
    public static final int ByLabel = 3;
}
