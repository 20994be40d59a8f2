/*
 * Single callback that createRequest's listener receives with one string result.
 */
package com.lannorio.udp;

public interface NetDiagnosisListener {
    public void onDiagnosisComplete(String param);
}
