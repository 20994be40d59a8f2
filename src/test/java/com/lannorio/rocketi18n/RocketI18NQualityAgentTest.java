/*
 * Checks, without setting up any activity, that the quality agent reports automatic VM shrinking
 * as off, logs nothing under "BoostService" until shrinkVM() is called, and writes exactly one
 * entry under that tag for one call.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lannorio.quality.QualityAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NQualityAgentTest {

    @Test
    public void theVmShrinksWhenAskedAndNotAtStartWhileTheAutoOpenSettingIsOff() {
        QualityAgent quality = QualityAgent.getInstance();
        assertFalse(quality.checkIfVmOptAutoOpen());
        assertEquals(0, ShadowLog.getLogsForTag("BoostService").size());
        quality.shrinkVM();
        assertEquals(1, ShadowLog.getLogsForTag("BoostService").size());
    }
}
