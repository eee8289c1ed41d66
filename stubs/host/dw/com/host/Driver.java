// The start's host side (stubs/host): keeps the activity stack as Android does, passes the user's input to the top window,
// lets the main looper and the background work settle, and reports toasts and the Intents that leave the app.
// Robolectric is the app's host here; this class does only the host's part.
package dw.com.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class Driver {
    /** An activity on the stack, with the Intent that started it and who asked for its result. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        Activity caller;
        boolean forResult;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    private final List<Intent> outgoing = new ArrayList<>();
    private final List<Activity> outgoingCallers = new ArrayList<>();
    private int toastsSeen;
    private int outgoingAnswered;
    private final StringBuilder log = new StringBuilder();

    public Driver() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String loc = System.getProperty("location");
        if (loc != null && loc.contains(",")) {
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = new Location(provider);
                l.setLatitude(Double.parseDouble(loc.split(",")[0].trim()));
                l.setLongitude(Double.parseDouble(loc.split(",")[1].trim()));
                l.setTime(System.currentTimeMillis());
                shadowOf(lm).setLastKnownLocation(provider, l);
            }
        }
    }

    /** Starts the launcher activity, as the phone's home screen does. */
    public Driver launch() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // When the package manager gives no launch Intent, this names dw.com.test.WelcomeActivity
        // directly, whereas Android's home screen would have nothing to start.
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            launch.setComponent(new ComponentName(ctx, "dw.com.test.WelcomeActivity"));
        }
        return start(launch);
    }

    /** Starts the activity an explicit Intent names, as a caller outside the app would. */
    public Driver start(Intent intent) {
        open(intent, null, false);
        settle();
        return this;
    }

    // ---- what the user sees ----

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /** The root view of the top window: a showing popup, else a showing dialog of the top activity, else the activity. */
    public View root() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pop != null && pop.isShowing() && pop.getContentView() != null) {
            return pop.getContentView().getRootView();
        }
        Dialog d = topDialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context owner = d.getOwnerActivity() != null ? d.getOwnerActivity() : unwrap(d.getContext());
            if (d.isShowing() && (owner == top() || !(owner instanceof Activity))) {
                return d;
            }
        }
        return null;
    }

    private static Context unwrap(Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            Context base = ((android.content.ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        return c;
    }

    public View find(String idName) {
        View root = root();
        int id = idOf(idName);
        View v = root == null ? null : shown(root, id, root.findViewById(id));
        if (v == null && top() != null) {
            v = top().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " in the top window");
        }
        return v;
    }

    /** Of the views with this id (rows of a list repeat ids), the first one the user can see, else {@code first}. */
    private static View shown(View v, int id, View first) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View s = shown(((ViewGroup) v).getChildAt(i), id, null);
                if (s != null) {
                    return s;
                }
            }
        }
        return first;
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    public static int idOf(String idName) {
        Context ctx = RuntimeEnvironment.getApplication();
        int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("unknown id " + idName);
        }
        return id;
    }

    /** Toasts shown since the last call. */
    public List<String> toasts() {
        List<String> l = new ArrayList<>(toasts);
        toasts.clear();
        return l;
    }

    /** Every Intent that has left the app so far. */
    public List<Intent> outgoing() {
        return outgoing;
    }

    public String takeLog() {
        String s = log.toString();
        log.setLength(0);
        return s;
    }

    // ---- the user's input ----

    public Driver tap(String id) {
        View v = find(id);
        // a finger on a view that takes no clicks reaches the nearest ancestor that does
        View p = v;
        while (!p.isClickable() && p.getParent() instanceof View) {
            p = (View) p.getParent();
        }
        if (p.isClickable() && p.isEnabled()) {
            // A real touch reaches the view under the finger through touch events, while here
            // performClick is called with no touch events; a target that is not clickable or is
            // disabled is only logged, and no error is raised.
            p.performClick();
        } else {
            log.append("not clickable: ").append(id).append('\n');
        }
        settle();
        return this;
    }

    public Driver longtap(String id) {
        find(id).performLongClick();
        settle();
        return this;
    }

    public Driver type(String id, String text) {
        ((TextView) find(id)).setText(text);
        settle();
        return this;
    }

    /** Taps row {@code position} of a list, grid or gallery (or a child of a plain container). */
    public Driver item(String id, int position) {
        View v = find(id);
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            Adapter a = av.getAdapter();
            View row = av.getChildAt(position - av.getFirstVisiblePosition());
            if (row == null) {
                row = a.getView(position, null, av);
            }
            if (row.hasOnClickListeners()) {
                row.performClick(); // a row that takes its own clicks gets the finger, not the list
            } else {
                av.performItemClick(row, position, a.getItemId(position));
            }
        } else {
            View row = nthChild(v, position);
            row.performClick();
        }
        settle();
        return this;
    }

    private static View nthChild(View v, int position) {
        // a container whose items are the children of its only child (e.g. a scroller around a row of items)
        while (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 1 && ((ViewGroup) v).getChildAt(0) instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return ((ViewGroup) v).getChildAt(position);
    }

    /** Drags row {@code position} of a list to the left, as a finger does. */
    public Driver swipe(String id, int position) {
        AdapterView<?> av = (AdapterView<?>) find(id);
        View row = av.getChildAt(position - av.getFirstVisiblePosition());
        int[] loc = new int[2];
        row.getLocationInWindow(loc);
        int[] base = new int[2];
        av.getLocationInWindow(base);
        float y = loc[1] - base[1] + row.getHeight() / 2f;
        float x = av.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        av.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            av.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * av.getWidth() * 0.06f, y, 0));
        }
        av.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - av.getWidth() * 0.6f, y, 0));
        settle();
        return this;
    }

    public Driver back() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog d = topDialog();
        if (pop != null && pop.isShowing()) {
            // A showing popup is dismissed outright here, while on Android the back key first goes
            // to the popup's own window.
            pop.dismiss();
        } else if (d != null) {
            d.onBackPressed();
        } else if (top() != null) {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
        return this;
    }

    /** The system destroys the top activity (e.g. while the camera is in front) and makes it anew from its saved state. */
    public Driver recreate() {
        Entry e = stack.get(stack.size() - 1);
        Activity old = e.activity;
        e.activity = e.controller.recreate().get();
        for (int i = 0; i < outgoingCallers.size(); i++) {
            if (outgoingCallers.get(i) == old) {
                outgoingCallers.set(i, e.activity); // its pending requests are answered to the new instance
            }
        }
        settle();
        return this;
    }

    /** Lets the clock and the network run for {@code ms} milliseconds. */
    public Driver waitMs(long ms) {
        for (long t = 0; t < ms; t += 100) {
            // Only the main looper's clock moves forward by ms; background threads get only the
            // real time that settle spends sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(100, ms - t), TimeUnit.MILLISECONDS);
            settle();
        }
        return this;
    }

    /** Answers the picker, camera or crop Intent the app has just sent with an image file, as the gallery, camera or crop would. */
    public Driver pick(File file) throws Exception {
        for (int i = outgoing.size() - 1; i >= outgoingAnswered; i--) {
            Intent in = outgoing.get(i);
            String action = in.getAction();
            Intent result = new Intent();
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || "com.android.camera.action.CROP".equals(action)) {
                Uri out = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    File dest = new File(out.getPath());
                    dest.getParentFile().mkdirs();
                    Files.copy(file.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    result = null;
                } else {
                    result.setData(Uri.fromFile(file));
                }
            } else if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)) {
                result.setData(Uri.fromFile(file));
            } else {
                continue;
            }
            outgoingAnswered = outgoing.size();
            answer(outgoingCallers.get(i), in, Activity.RESULT_OK, result);
            settle();
            return this;
        }
        throw new IllegalStateException("no picker or camera Intent to answer");
    }

    /** Hands the open camera a preview frame that shows a QR code of {@code text}. */
    public Driver camera(String text) throws Exception {
        Camera cam = null;
        for (Class<?> c = top().getClass(); c != null && cam == null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Camera.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    cam = (Camera) f.get(top());
                }
            }
        }
        if (cam == null) {
            throw new IllegalStateException("no open camera");
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        int w = size.width, h = size.height, side = Math.min(w, h) * 3 / 4;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[w * h * 3 / 2];
        int ox = (w - side) / 2, oy = (h - side) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inside = x >= ox && x < ox + side && y >= oy && y < oy + side;
                frame[y * w + x] = (byte) (inside && m.get(x - ox, y - oy) ? 0 : 255);
            }
        }
        for (int i = w * h; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        shadowOf(cam).invokePreviewCallback(frame);
        settle();
        return this;
    }

    /** Draws the top window into a PNG file. */
    public void shot(File file) throws Exception {
        View root = root();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The top window's views: id, type, text, visibility. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (top() != null) {
            sb.append("[").append(top().getClass().getSimpleName()).append("]\n");
        }
        dump(root(), 0, sb);
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v == null) {
            return;
        }
        String name = null;
        if (v.getId() > 0 && v.getId() >>> 24 == 0) {
            name = String.valueOf(v.getId()); // an id set in code, not a resource
        } else if (v.getId() > 0) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                name = String.valueOf(v.getId());
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (name != null || (text != null && text.length() > 0)) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(name == null ? "-" : name).append(' ').append(v.getClass().getSimpleName());
            if (text != null) {
                sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            if (v instanceof WebView) { // the page it shows: the loaded address, or the text of the loaded HTML
                ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
                sb.append(" \"").append(page != null ? page.data.replaceAll("<[^>]*>", " ").trim() : shadowOf((WebView) v).getLastLoadedUrl()).append('"');
            }
            sb.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
            sb.append('\n');
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    // ---- the host's part: stack, results, settling ----

    /** Runs the main looper and waits for background work until nothing happens for a while. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Android has no such step. Here it ends after eight quiet rounds in a row, about 200 ms
        // of 25 ms sleeps, or after 20 seconds. Only threads named "OkHttp http…" and running
        // AsyncTask threads count as busy, so other background work may still be running when it
        // returns.
        while (quiet < 8 && System.currentTimeMillis() < deadline) {
            boolean ran = false;
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            if (!main.isIdle()) {
                main.idle();
                ran = true;
            }
            ran |= syncStack();
            ran |= collectToasts();
            quiet = ran || busy() ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if (n.startsWith("OkHttp http") || (n.startsWith("AsyncTask") && t.getState() == Thread.State.RUNNABLE)) {
                return true;
            }
        }
        return false;
    }

    private boolean collectToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        boolean any = false;
        while (toastsSeen < shown.size()) {
            Toast t = shown.get(toastsSeen++);
            String text;
            try {
                Field f = Shadow.extract(t).getClass().getDeclaredField("text");
                f.setAccessible(true);
                text = String.valueOf(f.get(Shadow.extract(t)));
            } catch (Exception e) {
                text = String.valueOf(t);
            }
            toasts.add(text);
            log.append("toast: ").append(text).append('\n');
            any = true;
        }
        return any;
    }

    /** Starts what was asked for, removes what finished and resumes what is then on top. */
    private boolean syncStack() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            Activity caller = top();
            ShadowActivity.IntentForResult r = shadowOf(app).getNextStartedActivityForResult();
            boolean forResult = r != null && r.requestCode >= 0;
            Intent inner = Intent.ACTION_CHOOSER.equals(next.getAction())
                    ? next.getParcelableExtra(Intent.EXTRA_INTENT) : null;
            // An Intent whose component the package manager does not know, or that has no
            // component, is recorded as leaving the app instead of being resolved as Android
            // would. For a chooser, the inner Intent is recorded and no picker is shown.
            if (next.getComponent() != null && isOurs(next.getComponent())) {
                open(next, caller, forResult);
            } else {
                outgoing.add(inner != null ? inner : next);
                outgoingCallers.add(caller);
                log.append("intent out: ").append(describe(next)).append('\n');
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.activity.isFinishing() || e.activity.isDestroyed()) {
                changed = true;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                ShadowActivity sa = shadowOf(e.activity);
                if (wasTop && !e.activity.isDestroyed()) {
                    e.controller.pause();
                }
                if (e.forResult && stack.contains(entryOf(e.caller))) {
                    answer(e.caller, e.intent, sa.getResultCode(), sa.getResultIntent());
                }
                if (!e.activity.isDestroyed()) {
                    e.controller.stop().destroy();
                }
                if (wasTop && !stack.isEmpty()) {
                    Entry now = stack.get(stack.size() - 1);
                    now.controller.restart().resume();
                    showSurfaces(now.activity.getWindow().getDecorView());
                    log.append("screen: ").append(now.activity.getClass().getSimpleName()).append('\n');
                }
            }
        }
        return changed;
    }

    private Entry entryOf(Activity a) {
        for (Entry e : stack) {
            if (e.activity == a) {
                return e;
            }
        }
        return null;
    }

    private void answer(Activity caller, Intent request, int resultCode, Intent data) {
        if (caller != null && !caller.isDestroyed()) {
            shadowOf(caller).receiveResult(request, resultCode, data);
        }
    }

    private boolean isOurs(ComponentName c) {
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller, boolean forResult) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Entry prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (prev != null && !prev.activity.isFinishing()) {
                prev.controller.pause();
            }
            Entry e = new Entry();
            e.intent = intent;
            e.caller = caller;
            e.forResult = forResult;
            e.controller = Robolectric.buildActivity(cls, intent);
            e.activity = e.controller.get();
            stack.add(e);
            e.controller.setup();
            showSurfaces(e.activity.getWindow().getDecorView());
            if (prev != null && !prev.activity.isFinishing()) {
                prev.controller.stop();
            }
            log.append("screen: ").append(cls.getSimpleName()).append('\n');
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The window's surfaces come up once it shows, as on a phone: each SurfaceView's holder callbacks hear surfaceCreated. */
    private static void showSurfaces(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder h = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
                // Only surfaceCreated is sent; Android follows it with surfaceChanged carrying the
                // surface format and size, which never arrives here.
                c.surfaceCreated(h);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                showSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    static String describe(Intent i) {
        StringBuilder sb = new StringBuilder(String.valueOf(i.getAction()));
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                sb.append(" of ").append(describe(inner));
            }
            return sb.toString();
        }
        if (i.getData() != null) {
            sb.append(' ').append(i.getData());
        }
        if (i.getType() != null) {
            sb.append(" type=").append(i.getType());
        }
        if (i.getExtras() != null) {
            for (String k : i.getExtras().keySet()) {
                sb.append(' ').append(k).append('=').append(i.getExtras().get(k));
            }
        }
        return sb.toString();
    }
}
