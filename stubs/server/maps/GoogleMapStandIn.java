/*
 * Stand-in for the Google Maps renderer (Play services), which cannot run here: it builds a real
 * com.google.android.gms.maps.GoogleMap over a java.lang.reflect.Proxy delegate that answers like
 * a map. Markers added are real Marker objects over proxy delegates that keep position, icon, tag,
 * title, z-index and visibility; the camera follows moveCamera/animateCamera (Web Mercator on a
 * fixed viewport, for the projection); listeners the code sets are kept, camera-idle fires once
 * the map has loaded and after each move, as on a device. Tests hand map() to the code's
 * onMapReady and fire taps with clickMarker / clickMap / pan. Only the members the app calls.
 */
package maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapStandIn {

    /** OnCameraMoveStartedListener reasons. */
    public static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;

    /**
     * Projection here works on this fixed 1080 x 1920 viewport, whatever the view's size, while
     * the real map projects over its actual view.
     */
    private final int width = 1080, height = 1920;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object[]> listeners = new HashMap<>();
    private final Map<String, Boolean> uiSettings = new HashMap<>();
    private final List<MarkerDelegate> markers = new ArrayList<>();
    /** Every camera update applied, as "newLatLngZoom [lat/lng: (..)] 14.0" etc. */
    public final List<String> cameraMoves = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int nextId;
    private final GoogleMap map;

    public GoogleMapStandIn() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class,
            (m, a) -> ObjectWrapper.wrap(new Object[] {m.getName(), a})));
        BitmapDescriptorFactory.zza(proxy(zzi.class, (m, a) -> ObjectWrapper.wrap(a == null ? m.getName() : a[0])));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMapCall));
        // The map has loaded: camera-idle fires once, as on a device.
        main.post(() -> fire("setOnCameraIdleListener"));
    }

    public GoogleMap map() {
        return map;
    }

    /** The markers on the map, in the order added (removed ones left out). */
    public List<Marker> markers() {
        List<Marker> result = new ArrayList<>();
        for (MarkerDelegate marker : markers) {
            result.add(new Marker(marker.proxy));
        }
        return result;
    }

    /** What the marker's icon was made from (the Bitmap given to fromBitmap, for example). */
    public Object icon(Marker marker) {
        return delegateOf(marker).icon;
    }

    public CameraPosition camera() {
        return camera;
    }

    public Boolean uiSetting(String name) {
        return uiSettings.get(name);
    }

    /** A tap on the marker: the marker-click listener the code set, as the map calls it. */
    public boolean clickMarker(Marker marker) {
        // With no listener, or one returning false, nothing more happens here; the real map would
        // then move the camera to the marker and open its info window.
        Object handled = fire("setOnMarkerClickListener", delegateOf(marker).proxy);
        return Boolean.TRUE.equals(handled);
    }

    /** A tap on the map away from markers. */
    public void clickMap(LatLng point) {
        fire("setOnMapClickListener", point);
    }

    /** A user drag of the map to the target. */
    public void pan(LatLng target) {
        fire("setOnCameraMoveStartedListener", REASON_GESTURE);
        // A pan jumps straight to the target and resets tilt and bearing to 0, with no camera-move
        // callbacks in between, where a real drag reports a stream of moves.
        camera = new CameraPosition(target, camera.zoom, 0, 0);
        main.post(() -> fire("setOnCameraIdleListener"));
    }

    private MarkerDelegate delegateOf(Marker marker) {
        for (MarkerDelegate delegate : markers) {
            if (marker.equals(new Marker(delegate.proxy))) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("not a marker of this map");
    }

    /** Calls the one method of the listener set through the named setter, if one is set. */
    private Object fire(String setter, Object... args) {
        Object[] entry = listeners.get(setter);
        if (entry == null || entry[1] == null) {
            return null;
        }
        for (Method method : ((Class<?>) entry[0]).getDeclaredMethods()) {
            if (method.getParameterCount() == args.length) {
                try {
                    return method.invoke(entry[1], args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        throw new IllegalStateException("no listener method for " + setter);
    }

    private Object onMapCall(Method method, Object[] args) {
        String name = method.getName();
        if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) {
            listeners.put(name, new Object[] {method.getParameterTypes()[0], args[0]});
            return null;
        }
        switch (name) {
            case "addMarker":
                MarkerDelegate marker = new MarkerDelegate((MarkerOptions) args[0]);
                markers.add(marker);
                return marker.proxy;
            case "clear":
                markers.clear();
                return null;
            case "moveCamera":
            // animateCamera takes effect at once, exactly like moveCamera, instead of moving over
            // time.
            case "animateCamera":
                move((IObjectWrapper) args[0]);
                return null;
            case "getCameraPosition":
                return camera;
            case "getProjection":
                return proxy(IProjectionDelegate.class, this::onProjectionCall);
            case "getUiSettings":
                return proxy(IUiSettingsDelegate.class, (m, a) -> {
                    String setting = m.getName().replaceFirst("^(set|is)", "");
                    if (a != null) {
                        uiSettings.put(setting, (Boolean) a[0]);
                        return null;
                    }
                    // Every setting not yet set reads true here, rather than the real map's own
                    // default for that setting.
                    return uiSettings.getOrDefault(setting, true);
                });
            default:
                throw new UnsupportedOperationException("GoogleMap stand-in: " + name);
        }
    }

    private void move(IObjectWrapper update) {
        Object[] call = (Object[]) ObjectWrapper.unwrap(update);
        Object[] args = (Object[]) call[1];
        switch ((String) call[0]) {
            case "newLatLng":
                // Tilt and bearing go back to 0 on each move here, whereas the real map keeps them
                // across newLatLng and newLatLngZoom updates.
                camera = new CameraPosition((LatLng) args[0], camera.zoom, 0, 0);
                break;
            case "newLatLngZoom":
                camera = new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0);
                break;
            // Any other camera update, such as a bounds or zoom-only one, throws here, while the
            // real map applies it.
            default:
                throw new UnsupportedOperationException("GoogleMap stand-in camera: " + call[0]);
        }
        cameraMoves.add(call[0] + " " + java.util.Arrays.toString(args));
        fire("setOnCameraMoveStartedListener", REASON_DEVELOPER_ANIMATION);
        main.post(() -> fire("setOnCameraIdleListener"));
    }

    private Object onProjectionCall(Method method, Object[] args) {
        switch (method.getName()) {
            case "toScreenLocation":
                double[] world = world((LatLng) args[0]);
                double[] center = world(camera.target);
                return ObjectWrapper.wrap(new Point((int) Math.round(world[0] - center[0] + width / 2.0),
                    (int) Math.round(world[1] - center[1] + height / 2.0)));
            case "fromScreenLocation":
                Point point = (Point) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return latLng(point.x, point.y);
            case "getVisibleRegion":
                LatLng nearLeft = latLng(0, height), nearRight = latLng(width, height);
                LatLng farLeft = latLng(0, 0), farRight = latLng(width, 0);
                return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
            default:
                throw new UnsupportedOperationException("Projection stand-in: " + method.getName());
        }
    }

    /** Web Mercator world pixels at the camera's zoom, 256 px tiles. */
    private double[] world(LatLng latLng) {
        double size = 256 * Math.pow(2, camera.zoom);
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[] {(latLng.longitude + 180) / 360 * size,
            (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    private LatLng latLng(int x, int y) {
        double size = 256 * Math.pow(2, camera.zoom);
        double[] center = world(camera.target);
        double worldX = x - width / 2.0 + center[0], worldY = y - height / 2.0 + center[1];
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
        return new LatLng(lat, worldX / size * 360 - 180);
    }

    /** One marker's state behind a real Marker. */
    private class MarkerDelegate {
        final String id = "m" + nextId++;
        final zzah proxy = proxy(zzah.class, this::onMarkerCall);
        LatLng position;
        Object icon;
        Object tag;
        String title;
        String snippet;
        float zIndex;
        float alpha;
        boolean visible;

        MarkerDelegate(MarkerOptions options) {
            position = options.getPosition();
            icon = options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zza());
            title = options.getTitle();
            snippet = options.getSnippet();
            zIndex = options.getZIndex();
            // Anchor, rotation, flatness and draggability from the MarkerOptions are dropped here,
            // though a real Marker keeps them.
            alpha = options.getAlpha();
            visible = options.isVisible();
        }

        /** zzah's obfuscated members, named after the Marker methods that call them. */
        private Object onMarkerCall(Method method, Object[] args) {
            switch (method.getName()) {
                case "zzj": return position;            // getPosition
                case "zzw": position = (LatLng) args[0]; return null;
                case "zzt": icon = args[0] == null ? null : ObjectWrapper.unwrap((IObjectWrapper) args[0]); return null;
                case "zzi": return ObjectWrapper.wrap(tag); // getTag
                case "zzz": tag = ObjectWrapper.unwrap((IObjectWrapper) args[0]); return null;
                case "zzI": return visible;             // isVisible
                case "zzH": return false;               // isInfoWindowShown: no info windows here
                case "zzB": visible = (Boolean) args[0]; return null;
                case "zzf": return zIndex;              // getZIndex
                case "zzC": zIndex = (Float) args[0]; return null;
                case "zzd": return alpha;               // getAlpha
                case "zzp": alpha = (Float) args[0]; return null;
                case "zzm": return title;               // getTitle
                case "zzA": title = (String) args[0]; return null;
                case "zzl": return snippet;             // getSnippet
                case "zzy": snippet = (String) args[0]; return null;
                case "zzk": return id;                  // getId
                case "zzg": return id.hashCode();       // hashCode
                case "zzE": return args[0] == proxy;    // equals
                case "zzo": markers.remove(this); return null; // remove
                default:
                    throw new UnsupportedOperationException("Marker stand-in: " + method.getName());
            }
        }
    }

    private interface Call {
        Object invoke(Method method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        InvocationHandler handler = (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return self == args[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getSimpleName() + " stand-in";
                }
            }
            if (method.getName().equals("asBinder")) {
                return null;
            }
            return call.invoke(method, args);
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
