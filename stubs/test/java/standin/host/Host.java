// Stand-in for the phone that hosts the app (the host start): runs the app under Robolectric from its
// launcher activity, follows startActivity / startActivityForResult / finish / Back as Android does, and
// takes one command a line (see README.md). The tests drive the app through the same commands.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Host {
    /** One screen of the back stack, with the request it answers if it was started for a result. */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public final List<Entry> stack = new ArrayList<>();
    /** Intents no screen of the app answers (browser, phone, other apps), newest last. */
    public final List<Intent> external = new ArrayList<>();
    /** Extra commands (box, server, signin …): the first word, then the rest of the line. */
    public final java.util.Map<String, java.util.function.Function<String, String>> commands = new java.util.LinkedHashMap<>();
    /** The URLs the phone's media player can play (the server stand-in's streams). */
    public java.util.function.Supplier<List<String>> streams = ArrayList::new;
    private final java.util.Set<SurfaceHolder.Callback> surfaceTold =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private Intent pendingExternal;
    private Activity pendingRequester;

    public Host() {
        // A stream's video has a size (Robolectric's player knows none, and has no setter for it).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> streams.get().stream()
                .anyMatch(url -> DataSource.toDataSource(url).equals(source)) ? new ShadowMediaPlayer.MediaInfo(3600000, 200) : null);
    }

    public Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public void launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startScreen(intent, -1);
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Runs one command line and returns what the host prints for it. */
    public String run(String line) {
        String[] w = line.trim().split("\\s+", 3);
        String cmd = w[0];
        try {
            switch (cmd) {
                case "":
                case "screen":
                    break;
                case "click":
                    find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0).performClick();
                    break;
                case "type":
                    EditText field = w[1].equals("-") ? dialogField() : (EditText) find(w[1]);
                    field.setText(w.length > 2 ? w[2] : "");
                    break;
                case "choose":
                    choose(find(w[1]), Integer.parseInt(w[2]));
                    break;
                case "back":
                    back();
                    break;
                case "wait":
                    waitFor(Long.parseLong(w[1]));
                    break;
                case "start":
                    String name = w[1].contains(".") ? w[1] : context().getPackageName() + "." + w[1];
                    startScreen(new Intent().setClassName(context(), name), -1);
                    break;
                default:
                    java.util.function.Function<String, String> extra = commands.get(cmd);
                    if (extra == null) return "unknown command: " + cmd + "\n" + screen();
                    String said = extra.apply(line.trim().substring(cmd.length()).trim());
                    settle();
                    return (said == null ? "" : said + "\n") + screen();
            }
        } catch (RuntimeException e) {
            settle();
            return "error: " + e + "\n" + screen();
        }
        settle();
        return screen();
    }

    /** Lets posted work, network replies and delayed work run for ms of the app's time. */
    public void waitFor(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(8);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /**
     * Lets the app's time pass until the condition holds, for at most 40 s of real time (network
     * replies and the app's sending threads take real time); whether it holds.
     */
    public boolean until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) waitFor(250);
        return done.getAsBoolean();
    }

    /** Runs what is due on the main thread and follows the screens started and finished meanwhile. */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult =
                        shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult();
                int requestCode = -1;
                if (forResult != null && forResult.intent == next) {
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
                    requestCode = forResult.requestCode;
                }
                startScreen(next, requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
            if (!changed) break;
        }
        showSurfaces();
    }

    /** As the phone's display does: each shown SurfaceView of the top screen gets its surface (told once). */
    private void showSurfaces() {
        if (top() == null) return;
        List<View> surfaces = new ArrayList<>();
        collect(top().getWindow().getDecorView(), v -> v instanceof SurfaceView && v.isShown(), surfaces);
        for (View v : surfaces) {
            SurfaceView surface = (SurfaceView) v;
            for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                if (surfaceTold.add(c)) c.surfaceCreated(surface.getHolder());
            }
        }
    }

    private void startScreen(Intent intent, int requestCode) {
        Activity caller = top();
        ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null && info.activityInfo != null ? info.activityInfo.name : null;
        Class<? extends Activity> type = null;
        try {
            if (cls != null) type = Class.forName(cls).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            type = null;
        }
        if (type == null) {
            external.add(intent);
            if (requestCode >= 0) {
                pendingExternal = intent;
                pendingRequester = caller;
            }
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            closeAll();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == type) {
                    while (stack.size() > i) destroy(stack.remove(stack.size() - 1));
                    break;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) below.controller.pause();
        Entry entry = new Entry(Robolectric.buildActivity(type, intent), intent, requestCode);
        if (requestCode >= 0 && caller != null) shadowOf(entry.activity()).setCallingActivity(caller.getComponentName());
        stack.add(entry);
        entry.controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Hands the answer of another app back to the screen that asked, as onActivityResult. */
    public void answerExternal(int resultCode, Intent data) {
        if (pendingRequester == null) throw new IllegalStateException("no sign-in is waiting");
        if (entryOf(pendingRequester) != null) {
            shadowOf(pendingRequester).receiveResult(pendingExternal, resultCode, data);
        }
        pendingRequester = null;
        pendingExternal = null;
    }

    public boolean waitingForAnswer() {
        return pendingRequester != null;
    }

    private Entry entryOf(Activity a) {
        for (Entry e : stack) if (e.activity() == a) return e;
        return null;
    }

    private void close(int index) {
        Entry gone = stack.remove(index);
        boolean wasTop = index == stack.size();
        if (!wasTop || stack.isEmpty()) {
            destroy(gone);
            return;
        }
        // As Android does: the finishing screen pauses, the one below comes back, then the first stops.
        if (!gone.stopped) {
            try {
                gone.controller.pause();
            } catch (RuntimeException ex) {
                // stopped and destroyed below all the same
            }
        }
        Entry back = stack.get(stack.size() - 1);
        if (gone.requestCode >= 0) {
            ShadowActivity s = shadowOf(gone.activity());
            shadowOf(back.activity()).receiveResult(gone.intent, s.getResultCode(), s.getResultIntent());
        }
        if (back.stopped) {
            back.controller.restart();
            back.stopped = false;
        }
        back.controller.resume();
        if (!gone.stopped) {
            gone.stopped = true;
            try {
                gone.controller.stop();
            } catch (RuntimeException ex) {
                // destroyed below all the same
            }
        }
        destroy(gone);
    }

    /** Every screen gone, as when the task is cleared or the app is closed. */
    public void closeAll() {
        while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
    }

    private void destroy(Entry e) {
        try {
            if (!e.stopped) e.controller.pause().stop();
            e.controller.destroy();
        } catch (RuntimeException ex) {
            // a screen that fails while closing is gone all the same
        }
    }

    private void back() {
        PopupWindow p = shownPopup();
        if (p != null) {
            p.dismiss();
            return;
        }
        Dialog d = shownDialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        Activity a = top();
        if (a != null) a.onBackPressed();
    }

    /** The newest showing dialog of the top screen (one of a screen below is behind it). */
    Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && (c == top() || !(c instanceof Activity))) return shown.get(i);
        }
        return null;
    }

    private static PopupWindow shownPopup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (shownPopup() != null) roots.add(shownPopup().getContentView());
        Dialog d = shownDialog();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The view with that id name (app ids first, then Android's), in the popup or dialog on top, else the screen. */
    public View find(String idName) {
        return find(idName, 0);
    }

    /** The n-th (from 0, in layout order) of the views with that id name, where find looks. */
    public View find(String idName, int n) {
        for (View root : roots()) {
            for (String pkg : new String[] {context().getPackageName(), "android"}) {
                int id = context().getResources().getIdentifier(idName, "id", pkg);
                List<View> found = new ArrayList<>();
                if (id != 0) collect(root, v -> v.getId() == id, found);
                if (found.size() > n) return found.get(n);
                if (!found.isEmpty()) throw new IllegalArgumentException("only " + found.size() + " views " + idName);
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on the screen");
    }

    private static void collect(View v, java.util.function.Predicate<View> which, List<View> found) {
        if (which.test(v)) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), which, found);
        }
    }

    /** The text field of the dialog on top (one made in code has no id). */
    private EditText dialogField() {
        List<View> found = new ArrayList<>();
        Dialog d = shownDialog();
        if (d != null) collect(d.getWindow().getDecorView(), v -> v instanceof EditText, found);
        if (found.isEmpty()) throw new IllegalArgumentException("no text field in a dialog");
        return (EditText) found.get(0);
    }

    private void choose(View v, int n) {
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(n);
        } else if (v instanceof AdapterView || v instanceof RecyclerView) {
            View row = row(v, n);
            if (row == null) throw new IllegalArgumentException("no row " + n);
            if (v instanceof RecyclerView || row.hasOnClickListeners()) { // a cell with its own click listener
                View target = firstClickable(row);
                (target == null ? row : target).performClick();
            } else {
                AdapterView<?> list = (AdapterView<?>) v;
                list.performItemClick(row, n, list.getAdapter().getItemId(n));
            }
        } else if (v instanceof TabLayout) {
            ((TabLayout) v).getTabAt(n).select();
        } else if (v instanceof ViewGroup) {
            View child = ((ViewGroup) v).getChildAt(n);
            View target = child == null ? null : firstClickable(child);
            if (target == null) throw new IllegalArgumentException("no child " + n + " to tap");
            target.performClick();
        } else {
            throw new IllegalArgumentException(v.getClass().getSimpleName() + " is no list");
        }
    }

    /** Row n of a list, grid or recycler view, as the screen lays it out; null when there is none. */
    static View row(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            return n < a.getAdapter().getCount() ? a.getAdapter().getView(n, null, a) : null;
        }
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.scrollToPosition(n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        return h == null ? null : h.itemView;
    }

    private static View firstClickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = firstClickable(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The current screen: its name, the dialog on top, each view with an id or text, the latest toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("screen: ").append(a == null ? "(none)" : a.getClass().getSimpleName()).append('\n');
        if (shownPopup() != null) {
            sb.append("popup:\n");
            describe(shownPopup().getContentView(), sb);
        }
        Dialog d = shownDialog();
        if (d != null && d.getWindow() != null) {
            sb.append("dialog:\n");
            describe(d.getWindow().getDecorView(), sb);
        }
        if (a != null && (d == null || !d.isShowing())) describe(a.getWindow().getDecorView(), sb);
        if (a != null) player(a, sb);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    /** The state and URL of each media player the screen holds. */
    private void player(Activity a, StringBuilder sb) {
        for (Class<?> c = a.getClass(); c != Activity.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!MediaPlayer.class.isAssignableFrom(f.getType())) continue;
                try {
                    f.setAccessible(true);
                    MediaPlayer p = (MediaPlayer) f.get(a);
                    if (p == null) continue;
                    ShadowMediaPlayer shadow = shadowOf(p);
                    String url = streams.get().stream().filter(u -> DataSource.toDataSource(u).equals(shadow.getDataSource()))
                            .findFirst().orElse("-");
                    sb.append("player: ").append(shadow.getState()).append(' ').append(url).append('\n');
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void describe(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = null;
        if (v.getId() != View.NO_ID) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name = null;
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (name != null || (text != null && text.length() > 0)) {
            sb.append("  ").append(name == null ? "-" : name).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
            if (v.isSelected()) sb.append(" [selected]");
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                sb.append(" items=").append(((AdapterView<?>) v).getAdapter().getCount());
            }
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                sb.append(" items=").append(((RecyclerView) v).getAdapter().getItemCount());
            }
            if (!v.isEnabled()) sb.append(" [disabled]");
            sb.append('\n');
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), sb);
        }
    }
}
