/*
 * Robolectric tests for the main screen's casting of a video to nearby DLNA renderers and for
 * putting place markers on a Baidu map. The cast test switches the shadowed active network between
 * WiFi and mobile and fills DLNAContainer's device list by hand, then follows openDLNA from its
 * toasts to the renderer list dialog and a failed play. The DLNAContainer singleton holds found
 * devices across tests, so it is cleared after each one. The map test checks marker counts, each
 * marker's extra Bundle, and where the map centres.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.compdlna.CompDLNAUtil;
import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.service.DLNAService;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.library.baidumap.ListBaiduMapUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

/**
 * Casting a video to a renderer (DLNA) and the map with markers, on the main screen.
 */
public class AppCastMapTest extends AppTestBase {

    @After
    public void forgetRenderers() {
        DLNAContainer.getInstance().clear();
    }

    private Activity main() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Opens the main screen from the intent the welcome screen started.
        return launch(nextStarted(welcome));
    }

    private void wifi(Activity activity, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of WiFi type or mobile type. The cast
        // code checks this type before it looks for devices.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void castListsTheRenderersFoundAndReportsThatPlayingFailed() throws Exception {
        Activity main = main();
        CompDLNAUtil dlna = new CompDLNAUtil(main);
        dlna.initDLNA();
        // Initialising DLNA starts DLNAService. That service is the first one the activity
        // started.
        assertEquals(DLNAService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        wifi(main, false);
        // On a mobile network, the toast asks the user to cast only on WiFi.
        dlna.openDLNA("http://video.example/a.m3u8");
        assertEquals("请在WiFi环境下使用投屏功能", ShadowToast.getTextOfLatestToast());
        wifi(main, true);
        dlna.openDLNA("http://video.example/a.m3u8");
        // On WiFi with no renderers found, the toast reports that there are no devices nearby.
        assertEquals("您的附近没有设备", ShadowToast.getTextOfLatestToast());

        DLNAContainer.getInstance().addDevice(new Device("Living room TV"));
        DLNAContainer.getInstance().addDevice(new Device("Bedroom box"));
        // With two devices in the container, a dialog lists them by name in the order they were
        // added.
        dlna.openDLNA("http://video.example/a.m3u8");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Living room TV", list.getAdapter().getItem(0));
        assertEquals("Bedroom box", list.getAdapter().getItem(1));

        // Picks the second renderer. Playing on it fails because nothing answers behind the fake
        // device.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The failed play is reported after background work, so the main looper is polled with
        // real sleeps. The wait ends when the dialog closes or after 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The failure toast reports that casting playback failed, and the dialog has closed.
        assertEquals("投屏播放失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void mapPutsOneMarkerPerPlaceAndCentresOnTheChosenOne() {
        Activity main = main();
        TextureMapView view = new TextureMapView(main);
        ListBaiduMapUtils map = ListBaiduMapUtils.getInstance(view);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(new android.view.View(main));

        // Two places, each paired by index with a name Bundle and an icon.
        ArrayList<LatLng> places = new ArrayList<>(List.of(new LatLng(30.25, 120.16), new LatLng(31.23, 121.47)));
        ArrayList<Bundle> data = new ArrayList<>();
        for (String name : new String[]{"Hall", "Library"}) {
            Bundle b = new Bundle();
            b.putString("name", name);
            data.add(b);
        }
        ArrayList<BitmapDescriptor> icons = new ArrayList<>(List.of(icon, icon));
        // The first argument picks which marker to centre on: index 1, so the map centres on the
        // second place at longitude 121.47.
        List<Marker> markers = map.addMultiMapMarker(1, places, data, icons,
                com.baidu.mapapi.map.MarkerOptions.MarkerAnimateType.grow, null);
        assertEquals(2, markers.size());
        // Each marker carries the Bundle at its own index as extra info.
        assertEquals("Library", markers.get(1).getExtraInfo().getString("name"));
        assertEquals(121.47, view.getMap().getMapStatus().target.longitude, 1e-9);

        // no data for the markers: nothing is put on the map
        assertNull(map.addMultiMapMarker(places, new ArrayList<Bundle>(), icons, null));
        // a place without coordinates is not marked; one with them replaces the markers
        assertNull(map.addSingleMapMarker("", "120.1", icon, null));
        Marker single = map.addSingleMapMarker("29.5", "106.5", icon, null);
        assertEquals(29.5, single.getPosition().latitude, 1e-9);
        // A single marker also re-centres the map, here on longitude 106.5.
        assertEquals(106.5, view.getMap().getMapStatus().target.longitude, 1e-9);
    }
}
