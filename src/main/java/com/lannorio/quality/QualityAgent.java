/*
 * Holds the single QualityAgent, built from the class named by quality_agent_class or, failing
 * that, as a plain QualityAgent. The agent registers for application callbacks on construction.
 * createInstance stores the application context in a static field first, so subclass constructors
 * and later checks can use it.
 */
package com.lannorio.quality;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class QualityAgent implements ApplicationListener {
  protected static String Tag = "QualityAgent";
  private static QualityAgent instance = null;
  private static boolean defaultUsed = false;
  /**
   * Must be set by createInstance before attachBaseContext or checkIfVmOptAutoOpen runs; both
   * assert on it.
   */
  protected static Context appContext;

  public QualityAgent() {
    OasisApplication.registerListener(this);
  }

  public static QualityAgent createInstance(final Context context) {
    assert (instance == null);

    appContext = context;
    try {
      String className = context.getString(R.string.quality_agent_class);
      Logger.i(Tag, "className == " + className);
      if (className.length() > 0) {
        Class<?> clazz = Class.forName(className);
        Logger.i(Tag, "Create the QualityAgent:" + className);
        instance = (QualityAgent)clazz.newInstance();
      }
    } catch (Exception e) {
      Logger.e(Tag, "Create quality agent failed.", e);
    }

    if (instance == null) {
      Logger.i(Tag, "Create default QualityAgent.");
      // The fallback is this class itself, whose hooks only log.
      instance = new QualityAgent();
      defaultUsed = true;
    }

    // From here on, log lines use the concrete class name, for example "QualityAgent" for the
    // default. Messages from creation still used the earlier tag.
    Tag = instance.getClass().getSimpleName();


    return instance;
  }

  public boolean isUseDefault() {
    return defaultUsed;
  }

  public static QualityAgent getInstance() {
    assert (instance != null);
    return instance;
  }

  @Override
  public void attachBaseContext(Context context) {
    assert (appContext != null);
    Logger.d(Tag, "attachBaseContext()");
  }


  public void shrinkVM() {
    Logger.d(Tag, "shrinkVM()");
  }

  /**
   * Final, so subclasses cannot change it. The answer comes only from the
   * is_auto_open_quality_vm_opt boolean resource.
   */
  public final boolean checkIfVmOptAutoOpen() {
    assert (appContext != null);
    boolean isOpenQualityVmOpt = appContext.getResources().getBoolean(R.bool.is_auto_open_quality_vm_opt);
    Logger.d(Tag, "checkIfVmOptAutoOpen(): " + isOpenQualityVmOpt);
    return isOpenQualityVmOpt;
  }

  @Override
  protected void finalize() throws Throwable {
    // The superclass finalizer runs before unregistering.
    super.finalize();
    OasisApplication.unregisterListener(this);
  }
}
