/*
 * Boots the app under Robolectric and prints, for each agent facade, the concrete class its
 * getInstance() returned, which shows what each facade is wired to. agents() is the shared piece:
 * it walks FACADES by reflection, adds two DownloaderAgent instances, and is reused by StartTest
 * to check the same map. start() sets up the player activity first, so the application and
 * activity exist before any getInstance() runs.
 */
package com.lannorio;

import com.lannorio.abtest.ABTestAgent;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.AppTool;
import com.lannorio.android.AssetsTool;
import com.lannorio.android.AttributionAgent;
import com.lannorio.android.DeviceInfoAgent;
import com.lannorio.android.OasisUpdater;
import com.lannorio.android.ToastTool;
import com.lannorio.android.WebViewAgent;
import com.lannorio.apm.ApmAgent;
import com.lannorio.appsflyer.AppsFlyerAgent;
import com.lannorio.calendar.CalendarMgr;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.coolos.CoolOSAgent;
import com.lannorio.crash.CrashAgent;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.dylive.DyLiveAgent;
import com.lannorio.firebase.FirebaseAgent;
import com.lannorio.gameserverlist.ServerListAgent;
import com.lannorio.gift.GiftAgent;
import com.lannorio.ks.KSAgent;
import com.lannorio.location.LocationAgent;
import com.lannorio.log.LogAgent;
import com.lannorio.momoyu.MomoyuAgent;
import com.lannorio.multiplechannel.MultiChannelAgent;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.openAD.AggregateADAgent;
import com.lannorio.openAD.ParallelAggregateADAgent;
import com.lannorio.photoalbum.PhotoAlbumMgr;
import com.lannorio.pk.PKAgent;
import com.lannorio.purchase.PurchaseAgent;
import com.lannorio.push.PushAgent;
import com.lannorio.quality.QualityAgent;
import com.lannorio.rate.RateAgent;
import com.lannorio.realname.RealNameAgent;
import com.lannorio.relationship.RelationshipAgent;
import com.lannorio.rn.RNAgent;
import com.lannorio.rome.RomeAgent;
import com.lannorio.rtc.NewRTCAgent;
import com.lannorio.screenrecord.HighLightVideoAgent;
import com.lannorio.screenrecord.ScreenRecordAgent;
import com.lannorio.screenrecord.SimpleProcessVideoAgent;
import com.lannorio.share.ShareAgent;
import com.lannorio.thanos.ThanosAgent;
import com.lannorio.udp.GameNetExpAgent;
import com.lannorio.udp.UDPAgent;
import com.lannorio.ug.UGAgent;
import com.lannorio.ui.floatingwindow.FloatingWindowAgent;
import com.lannorio.unity.OasisPlayerActivity;
import com.lannorio.upgrade.UpgradeAgent;
import com.lannorio.uploadmedia.UploadMediaAgent;
import com.lannorio.voice.RTCVoiceAgent;
import com.lannorio.voice.VoiceAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The program's start: Robolectric creates OasisApplication, then OasisPlayerActivity is opened;
 * it prints the class that each agent got. Run it with `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Facades whose public static no-argument getInstance() is called by agents(), in this order,
     * which is also the order of the map and of the printed lines. Adding a class here is enough
     * to have it printed and null-checked by StartTest. A class without such a method makes
     * agents() throw NoSuchMethodException.
     */
    static final Class<?>[] FACADES = {OasisUpdater.class, ToastTool.class, AssetsTool.class, AppTool.class,
            ApmAgent.class, AttributionAgent.class, QualityAgent.class, CrashAgent.class, ChannelAgent.class,
            DeviceInfoAgent.class, PushAgent.class, ShareAgent.class, AnalyticsAgent.class, LocationAgent.class,
            NoticeAgent.class, UpgradeAgent.class, ScreenRecordAgent.class, SimpleProcessVideoAgent.class,
            HighLightVideoAgent.class, VoiceAgent.class, RTCVoiceAgent.class, ABTestAgent.class,
            UploadMediaAgent.class, GiftAgent.class, UGAgent.class, RateAgent.class, LogAgent.class, UDPAgent.class,
            ThanosAgent.class, RelationshipAgent.class, DyLiveAgent.class, AggregateADAgent.class,
            AppsFlyerAgent.class, PhotoAlbumMgr.class, PurchaseAgent.class, RealNameAgent.class, CalendarMgr.class,
            ServerListAgent.class, FirebaseAgent.class, ParallelAggregateADAgent.class, MultiChannelAgent.class,
            GameNetExpAgent.class, NewRTCAgent.class, RomeAgent.class, CoolOSAgent.class, RNAgent.class,
            MomoyuAgent.class, PKAgent.class, KSAgent.class, FloatingWindowAgent.class, WebViewAgent.class};

    /** Each facade's instance, by the facade's simple name; the downloaders by their type. */
    static Map<String, Object> agents() throws Exception {
        // LinkedHashMap keeps insertion order, so iteration follows FACADES and then the two
        // downloader entries; a key put twice keeps its first position but takes the later value.
        Map<String, Object> agents = new LinkedHashMap<>();
        for (Class<?> facade : FACADES) {
            // getMethod finds only public methods, and invoke(null) works because getInstance is
            // static. An exception thrown inside it arrives wrapped in InvocationTargetException.
            // Keys are simple names, so two facades in different packages with the same simple
            // name would leave a single entry.
            agents.put(facade.getSimpleName(), facade.getMethod("getInstance").invoke(null));
        }
        // DownloaderAgent is fetched with an int argument rather than through FACADES, once with 0
        // and once with 1, each under its own key so both instances appear.
        agents.put("DownloaderAgent(Hades)", DownloaderAgent.getInstance(0));
        agents.put("DownloaderAgent(TGRP)", DownloaderAgent.getInstance(1));
        return agents;
    }

    @Test
    public void start() throws Exception {
        // setup() drives the activity through create, start, post-create, resume and becoming
        // visible. Robolectric has already created the application from the manifest by then, so
        // the lookups below run in a started app.
        ActivityController<OasisPlayerActivity> player = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        for (Map.Entry<String, Object> agent : agents().entrySet()) {
            // A getInstance() that returned null would end the run here with a
            // NullPointerException on getClass().
            System.out.println(agent.getKey() + " -> " + agent.getValue().getClass().getName());
        }
        // Compares identities: the player's class is printed only when ActivityManager reports
        // this same player instance as current; otherwise the line says "none".
        System.out.println("main activity resumed: " + (ActivityManager.getActivity() == player.get() ? player.get().getClass().getName() : "none"));
    }
}
