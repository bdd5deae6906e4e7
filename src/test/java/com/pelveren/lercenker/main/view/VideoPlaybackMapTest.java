/*
 * Robolectric test of the map panel in VideoPlaybackActivity, run on a video that carries a
 * five-point GPS track. On the Baidu map it checks the track polyline, the playback marker
 * following playback time, and the locate button centring on that marker. Switching the segment
 * control must then replace the fragment with a Google map that draws the same track and markers
 * in that map's own converted coordinates. point recomputes each expected position through
 * CoordinateConverter, so expectations come from the same conversion the screen uses.
 */
package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.google.android.gms.maps.GoogleMap;
import com.pelveren.android.base.gpsparser.GPSParserTest;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.view.SegmentView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import unnamed.ConvertedCoordinate;
import unnamed.CoordinateConverter;
import unnamed.FileDetail;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackMapTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The i-th point of the made track, converted as the map of the given kind converts it. */
    private static ConvertedCoordinate point(int kind, int i) {
        // Point i starts at 22°32.1′ and 113°56.2′ and steps 0.01′ in latitude and 0.015′ in
        // longitude. For example, i=2 gives 22 + 32.12/60 ≈ 22.53533 and 113 + 56.23/60 ≈
        // 113.93717 before conversion.
        return CoordinateConverter.transform(kind, 22 + (32.1 + i * 0.01) / 60, 113 + (56.2 + i * 0.015) / 60);
    }

    @Test
    public void trackIsDrawnFollowedByTheMarkerAndRedrawnOnSwitch() throws Exception {
        File video = GPSParserTest.makeVideo(folder.getRoot(), "track.mp4", 5);
        FileDetail info = new FileDetail(video.getName(), false, null, true, video.getPath(), video.getPath(),
                false, String.valueOf(video.length()), 0);
        // The file is put directly under the file_info extra instead of going through the
        // contract.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlaybackActivity.class)
                .putExtra("file_info", info);
        VideoPlaybackActivity activity = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        BaiduMapFragment baidu = (BaiduMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.video_playback_map_container);
        BaiduMap map = ((com.baidu.mapapi.map.MapView) baidu.getMapView()).getMap();
        // Overlays are listed in drawing order: index 0 is the track polyline and index 1 the
        // playback marker.
        Polyline line = (Polyline) map.getOverlays().get(0);
        assertEquals(5, line.getPoints().size());
        for (int i = 0; i < 5; i++) {
            // Kind 2 is the conversion checked for the Baidu map and kind 3 the one for the Google
            // map below. A tolerance of 1e-12 demands the same computation, not just a nearby
            // point.
            assertEquals(point(2, i).latitude, line.getPoints().get(i).latitude, 1e-12);
            assertEquals(point(2, i).longitude, line.getPoints().get(i).longitude, 1e-12);
        }
        assertEquals(4, map.getOverlays().size()); // the track, the playback, start and end markers
        Marker playback = (Marker) map.getOverlays().get(1);
        assertEquals(R.mipmap.ic_map_marker, playback.getIconResource());
        // Before any time passes, the marker sits on the first point.
        assertEquals(point(2, 0).longitude, playback.getPosition().longitude, 1e-12);

        // After 2.5 seconds the marker stands on point 2, the third of the five points of this
        // five-second video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(point(2, 2).latitude, playback.getPosition().latitude, 1e-12);
        assertEquals(point(2, 2).longitude, playback.getPosition().longitude, 1e-12);
        // The locate button centres the map on the marker's current point.
        activity.findViewById(R.id.video_playback_map_location).performClick();
        assertEquals(point(2, 2).latitude, map.getMapStatus().target.latitude, 1e-12);

        SegmentView segments = activity.findViewById(R.id.video_playback_map_switch);
        // Child 1 of the segment control selects the Google map, and the same container then holds
        // a GoogleMapFragment.
        segments.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMapFragment google = (GoogleMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.video_playback_map_container);
        GoogleMap googleMap = ((com.google.android.gms.maps.MapView) google.getMapView()).getMap();
        assertEquals(1, googleMap.getPolylines().size());
        for (int i = 0; i < 5; i++) {
            assertEquals(point(3, i).latitude, googleMap.getPolylines().get(0).getPoints().get(i).latitude, 1e-12);
        }
        // Three markers are drawn, and the first, the playback marker, is still at point 2 after
        // the switch.
        assertEquals(3, googleMap.getMarkers().size());
        assertEquals(point(3, 2).longitude, googleMap.getMarkers().get(0).getPosition().longitude, 1e-12);
    }
}
