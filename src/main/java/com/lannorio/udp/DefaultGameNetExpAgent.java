/*
 * No-op GameNetExpAgent used when no other class is configured. Every method does nothing,
 * isMnaEnabled reports false and createRequest returns an empty string.
 */
package com.lannorio.udp;

public class DefaultGameNetExpAgent extends GameNetExpAgent {
    @Override
    public boolean isMnaEnabled() {
        return false;
    }

    /**
     * The listener is never invoked, so a caller waiting on onFinish gets no callback from this
     * agent.
     */
    @Override
    public void startMna(String ip_content, INetListener listener) {}

    @Override
    public void stopMna(INetListener listener) {}

    @Override
    public void initMpaService(INetListener listener) {}

    @Override
    public void startMpa(String param) {}

    @Override
    public void setMpaAccAddress(String param, INetListener listener) {}

    @Override
    public void setMpaAccAddressWithContext(String param, String context, INetListener listener) {}

    @Override
    public void stopMpa(String param, INetListener listener) {}

    @Override
    public void doDiagnosisDuringGaming(String expParam) {}

    @Override
    public void tryInitGna(String param) {}

    public void monitorBegin(String map,String iplist){}

    public void monitorEnd(){}

    public void reportUserLog(String logInfo){}

    /**
     * Returns an empty string rather than null and never calls the listener.
     */
    public String createRequest(int detectTargetType,String detectTarget,int flags,int packetSize,NetDiagnosisListener listener){return "";}

    public void requestStart(String expParam) {}

    public void requestCancel(String expParam) {}

    public void requestSetUserExtraInfo(String key, String value) {}

    public void requestDoExtraCommand(String key, String value, String extra){}
}
