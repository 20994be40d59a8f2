/*
 * Holds a single live-streaming agent. createInstance loads it from a class named in a string
 * resource, falling back to DefaultDyLiveAgent and recording that in a static flag. getInstance
 * returns whatever createInstance stored, so it yields null until that runs. The base methods are
 * empty or return false or "", so an agent that overrides nothing does nothing. Each agent
 * registers with ActivityManager when constructed and unregisters in finalize.
 */
package com.lannorio.dylive;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.R;

public abstract class DyLiveAgent implements ActivityListener {
    private static final boolean assertionsOff = true;
    
    private static DyLiveAgent instance;
    
    /**
     * Static, so isUseDefault gives the same answer from any instance. It is only ever set to
     * true, never reset.
     */
    private static boolean isUseDefaultAgent = false;
    
    static protected Context mContext = null;
    
    public static DyLiveAgent createInstance(Context context) {
        if (!assertionsOff && instance != null) {
            throw new AssertionError();
        }
        
        // Stored before the agent is created, so the agent's constructor can already read
        // mContext.
        mContext = context;
        
        try {
            String className = context.getString(R.string.dylive_agent_class);
            if (className.length() > 0) {
                Class<?> liveClass = Class.forName(className);
                Logger.i("DyLiveAgent", "Create the DyLiveAgent:" + className);
                // An empty name skips this. A missing class, a failing constructor or a
                // ClassCastException is caught below and leaves instance as it was.
                instance = (DyLiveAgent)liveClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("DyLiveAgent", "Create dyLive agent failed.", e);
        }
        
        // instance is not cleared on entry. A second call whose load fails keeps the earlier agent
        // instead of creating a default.
        if (instance == null) {
            Logger.i("DyLiveAgent", "Create default DyLiveAgent.");
            instance = new DefaultDyLiveAgent();
            isUseDefaultAgent = true;
        }
        
        return instance;
    }
    
    public static DyLiveAgent getInstance() {
        if (!assertionsOff && instance == null) {
            throw new AssertionError();
        }
        
        return instance;
    }
    
    public DyLiveAgent() {
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
    }
    
    public boolean isUseDefault() {
        return isUseDefaultAgent;
    }
    
    public void initialize(Context applicationContext){}
    
    //设置debug模式，开发调试使用
    public void setDebug(boolean mode){}
    
    /**
     * The base agent reports itself unavailable, so callers can check this before starting a live
     * session.
     */
    public boolean isAvailable() { return false; }
    
    // 设置初始化监听器
    public void setInitListener(InitListener listener){}
    
    // 设置直播状态变化监听器
    public void setStateListener(StateChangeListener listener){}
    
    // 设置更新token监听器
    public void setUpdateTokenListener(UpdateTokenListener listener){}
    
    // 设置直播错误监听
    public void setErrorListener(ErrorListener listener){}
    
    //更新用户信息
    public void updateUserInfo(String jsonString){}
    
    //以Json字符串的方式下达直播相关参数
    public void startLiveWithConfig(String jsonString){}
    
    // 开始直播
    public void startLive(){}
    
    // 停止直播
    public void stopLive(){}
    
    // 暂停直播
    public void pauseLive(){}
    
    // 恢复直播
    public void resumeLive(){}
    
    // 返回当前直播状态，true为出于正常直播状态
    public boolean isLiving(){ return false; }
    
    // 返回当前暂停状态，true为出于正常直播暂停状态
    public boolean isPausing(){ return false; }
    
    // 撤销游戏帐号认证
    public void revokeAccountAuth(RevokeAuthListener listener) {}
    
    // 游戏内录制
    //开始游戏内录制
    public void startLiveRecord(String videoCachePath, GameLiveRecordStateListener listener){}
    
    //停止游戏内录制
    public void stopLiveRecord(){}
    
    //返回当前录制状态，true为出于正常录制状态
    public boolean isGameLiveRecording()
    {
        // The base agent never records, so it always answers false.
        return false;
    }
    
    //请求当前分享的录制
    public String currentBroadcastingRoomInfo()
    {
        // The empty string here stands for no room info; no JSON object is returned.
        return "";
    }
}
