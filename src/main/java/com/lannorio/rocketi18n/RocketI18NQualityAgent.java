/*
 * Runs the QualityAgent base hooks first and then calls the IBoostService component's shrinkVM. At
 * attachBaseContext this happens only when checkIfVmOptAutoOpen() returns true; from shrinkVM() it
 * happens on every call, using the inherited appContext.
 */
package com.lannorio.rocketi18n;

import android.content.Context;

import com.bytedance.ttgame.module.boost.api.IBoostService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.quality.QualityAgent;

public class RocketI18NQualityAgent extends QualityAgent {

  @Override
  public void attachBaseContext(Context context) {
    super.attachBaseContext(context);

    if (checkIfVmOptAutoOpen()) {
      Logger.d(Tag, "attachBaseContext: auto open vm opt config is true, call shrinkVM.");
      Rocket.getInstance()
        .getComponent(IBoostService.class)
        .shrinkVM(context);
    } else {
      Logger.d(Tag, "attachBaseContext: auto open vm opt config is false, don't need call shrinkVM.");
    }
  }

  @Override
  public void shrinkVM() {
    super.shrinkVM();
    Rocket.getInstance()
      .getComponent(IBoostService.class)
      .shrinkVM(appContext);
  }
}
