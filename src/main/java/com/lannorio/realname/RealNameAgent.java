/*
 * Holds one static real-name agent, which createInstance builds from a class name in Android
 * string resources and getInstance then returns. If that name is empty or reflective creation
 * fails, a DefaultRealNameAgent is used, so the instance is set once creation finishes. Each agent
 * registers for application and activity callbacks when it is constructed. The base verification
 * methods do nothing, and the base getters report no age type and no verification.
 */
package com.lannorio.realname;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

/**
 * 实名认证Agent
 */
public abstract class RealNameAgent implements ApplicationListener, ActivityListener {
  /**
   * instance
   */
  private static RealNameAgent instance = null;

  /**
   * agent IMPL class name
   */
  protected static String Tag = null;

  protected static Context context;

  /**
   * 创建实名认证代理
   */
  public static RealNameAgent createInstance(Context context) {
    // createInstance must run once, before getInstance; the assert only checks this when
    // assertions are enabled.
    assert instance == null;
    // Set before the reflective construction, so the new agent's constructor can already read it.
    RealNameAgent.context = context;
    try {
      String className = context.getString(R.string.real_name_agent_class);
      Logger.i("RealNameAgent", "Start to create the RealNameAgent: " + className);
      if (className.length() > 0) {
        Class<?> cls = Class.forName(className);
        Logger.i("RealNameAgent", "Create the RealNameAgent: " + className);
        // Needs an accessible no-argument constructor; a class that is not a RealNameAgent fails
        // the cast, and the default is used.
        instance = (RealNameAgent) cls.newInstance();
      }
    } catch (Exception e) {
      Logger.e("RealNameAgent", "Create channel agent failed.", e);
    }

    if (instance == null) {
      Logger.i("RealNameAgent", "Create default RealNameAgent.");
      instance = new DefaultRealNameAgent();
    }

    // Records the class name of whichever agent was chosen, including the default.
    Tag = instance.getClass().getName();
    return instance;
  }

  /**
   * 获取实名认证Agent实例
   */
  public static RealNameAgent getInstance() {
    assert instance != null;
    return instance;
  }

  public RealNameAgent() {
    OasisApplication.registerListener(this);
    ActivityManager.registerListener(this);
  }

  @Override
  public void finalize() {
    ActivityManager.unregisterListener(this);
    OasisApplication.unregisterListener(this);
  }

  /**
   * 实名认证方法
   */
  public void realNameVerify(int type, RealNameListener listener) {

  }

  /**
   * 合规认证方法
   */
  public void requestComplianceRealNameAuth(RealNameListener listener) {

  }

  /**
   * 检测当前用户是否已经进行了实名认证
   */
  public void checkRealNameInfo(RealNameListener listener) {

  }

  /**
   * 检测当前用户是否已经进行了实名认证，并从回调结果中获取实际认证结果
   */
  public void checkRealNameResult(CheckRealNameListener listener) {

  }

  /**
   * 获取当前用户的年龄类型，默认返回-1
   */
  public int getAgeType() {
    return -1;
  }

  /**
   * 当前用户是否已完成实名认证
   *
   * @return true:已完成实名认证
   */
  public boolean isVerify() {
    return false;
  }


}
