package com.lannorio.analytics;

import com.lannorio.Logger.Logger;

import org.json.JSONObject;

/**
 * Fallback agent. Each report method logs its payload and then forwards it to nextAgent if one is
 * linked. createInstance never links a next agent to this class, so in that path it only logs.
 */
final class DefaultAnalyticsAgent extends AnalyticsAgent {

    @Override
    public void reportLoginRole(String conditionJson) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportLoginRole: "+conditionJson);
        if (nextAgent != null) {
            nextAgent.reportLoginRole(conditionJson);
        }
    }

    @Override
    public void reportCreateRole(String conditionJson) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportCreateRole: "+conditionJson);
        if (nextAgent != null) {
            nextAgent.reportCreateRole(conditionJson);
        }
    }

    @Override
    public void reportRoleLevelUp(String conditionJson) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportRoleLevelUp: "+conditionJson);
        if (nextAgent != null) {
            nextAgent.reportRoleLevelUp(conditionJson);
        }
    }

    @Override
    public void reportEnterZone(String conditionJson) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportEnterZone: "+conditionJson);
        if (nextAgent != null) {
            nextAgent.reportEnterZone(conditionJson);
        }
    }

    @Override
    public void reportLogoutRole(String conditionJson) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportLogoutRole: "+conditionJson);
        if (nextAgent != null) {
            nextAgent.reportLogoutRole(conditionJson);
        }
    }

    @Override
    public void reportEvent(String conditionJson) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportEvent: "+conditionJson);
        if (nextAgent != null) {
            nextAgent.reportEvent(conditionJson);
        }
    }

    /**
     * Unlike the other reports, this overload only logs. It does not forward to nextAgent.
     */
    @Override
    public void reportEvent(String eventName, JSONObject params) {
        Logger.i("Oasis.Analytics", "DefaultAnalyticsAgent.reportEvent: eventName == "+eventName+", params == "+params);
    }

    /**
     * No network detection is performed.
     */
    @Override
    public void netDetect() {

    }
}
