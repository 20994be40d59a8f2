/*
 * Checks that UDPAgent passes manual start and end, and extra parameters, through to the
 * GeasService component held by Rocket. The test reads that component's public fields right after
 * each call.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.ttgame.module.geas.api.GeasService;
import com.bytedance.ttgame.module.geas.api.IGeasService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.udp.UDPAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NUDPAgentTest {
    @Test
    public void startEndAndExtraParamsReachTheService() {
        UDPAgent agent = UDPAgent.getInstance();
        // Casting to GeasService gives access to the category, scene and extraParams fields
        // checked below.
        GeasService service = (GeasService) Rocket.getInstance().getComponent(IGeasService.class);
        agent.StartManually("battle", "arena");
        assertEquals("battle/arena", service.category + "/" + service.scene);
        agent.EndManually();
        assertNull(service.scene);
        agent.setExtraParams("{\"lv\":3,\"mode\":\"rank\"}");
        // Numeric JSON values arrive as strings: "lv":3 becomes "3" in the map.
        assertEquals(Map.of("lv", "3", "mode", "rank"), service.extraParams);
    }
}
