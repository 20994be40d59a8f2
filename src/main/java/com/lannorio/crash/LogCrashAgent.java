/*
 * Writes each log call to Logger at the matching level, then passes the same call to nextAgent if
 * there is one. User identity, scene tag, exception and user-data calls are only passed on and are
 * not stored or logged here. As the fallback built by createInstance it has no nextAgent, so those
 * calls are dropped. The optional hooks are not overridden, so they stop here and are not
 * forwarded.
 */
package com.lannorio.crash;

import com.lannorio.Logger.Logger;

final class LogCrashAgent extends CrashAgent {
    @Override
    public void info(String tag, String log) {
        Logger.i(tag, log);
        // Logging here before forwarding keeps the order down the chain: this agent first, then
        // each later agent in array order.
        if (nextAgent != null) {
            nextAgent.info(tag, log);
        }
    }

    @Override
    public void warn(String tag, String log) {
        Logger.w(tag, log);
        if (nextAgent != null) {
            nextAgent.warn(tag, log);
        }
    }

    @Override
    public void error(String tag, String log) {
        Logger.e(tag, log);
        if (nextAgent != null) {
            nextAgent.error(tag, log);
        }
    }

    @Override
    public void debug(String tag, String log) {
        Logger.d(tag, log);
        if (nextAgent != null) {
            nextAgent.debug(tag, log);
        }
    }

    @Override
    public void verbose(String tag, String log) {
        Logger.v(tag, log);
        if (nextAgent != null) {
            nextAgent.verbose(tag, log);
        }
    }

    @Override
    public void setUserID(String userID) {
        // Nothing is kept locally; with no next agent the id is dropped.
        if (nextAgent != null) {
            nextAgent.setUserID(userID);
        }
    }

    @Override
    public void setUserSceneTag(int userSceneTag) {
        if (nextAgent != null) {
            nextAgent.setUserSceneTag(userSceneTag);
        }
    }

    @Override
    public void postExceptionWithParam(String type, String message, String userDefine,
                                       String key, String value) {
        if (nextAgent != null) {
            nextAgent.postExceptionWithParam(type, message, userDefine, key, value);
        }
    }

    @Override
    public void postException(String type, String message, String userDefine) {
        // Exceptions are only forwarded, so with no next agent they are neither logged nor
        // reported.
        if (nextAgent != null) {
            nextAgent.postException(type, message, userDefine);
        }
    }

    @Override
    public void putUserData(String key, String value) {
        if (nextAgent != null) {
            nextAgent.putUserData(key, value);
        }
    }

    @Override
    public void removeUserData(String key) {
        // Removal is forwarded the same way as putUserData, so both reach the same later agents.
        if (nextAgent != null) {
            nextAgent.removeUserData(key);
        }
    }
}
