package com.lannorio.log;

import com.lannorio.Logger.Logger;

/**
 * Fallback agent: writes each message, with its type, to the program log.
 */
public class DefaultLogAgent extends LogAgent {
    @Override
    public void Log(int logType, String logMsg) {
        Logger.i("LogAgent", "[" + logType + "] " + logMsg);
    }
}
