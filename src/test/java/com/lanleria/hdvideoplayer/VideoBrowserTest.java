/*
 * Robolectric tests that drive the two list screens, the player and the permission flow through
 * real intents, clicks and looper time, then read the results back through the screens' own
 * adapters. Each test builds storage with file(), launches through launch or launchGranted, waits
 * with scanned for the scan, and reads rows with rows and bind, matching them against row().
 * Checks that depend on timing advance the paused main looper's clock with idleFor, so the stubs'
 * one-second ad failures fire on cue.
 */
package com.lanleria.hdvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test for each thing a user does, then the rules those rest on. The test sets up only the
 * phone's part: the storage folder, the user's answer to the permission request, the media store
 * and the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowserTest {
    /**
     * Both storage permissions, in the order the screens are expected to ask for them, since one
     * test compares the requested list against it.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String AD = "ad";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new empty temporary folder as external storage, so no file carries over
        // between tests.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
    }

    @Test
    public void folderListShowsEachFolderHoldingVideos() throws IOException {
        // The upper-case extension, a .3gpp two folders deep and a folder with only a text file
        // check that folders are found whatever the case, are named by their own last segment, and
        // are left out when they hold no video.
        file("Movies/a.MP4");
        file("DCIM/Camera/b.3gpp");
        file("Docs/notes.txt");
        shadowOf(app).grantPermissions(STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = scanned(launch(MyFolderActivity.class, launch));

        // No request is recorded: both permissions were held, so askCompactPermissions answered
        // straight away.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        List<String> rows = rows(activity);
        assertEquals(AD, rows.get(0));
        // Compared as sets, so the order in which the scan meets the folders does not matter.
        assertEquals(new HashSet<>(Arrays.asList(row("Movies", "Movies/"), row("Camera", "DCIM/Camera/"))),
                new HashSet<>(rows.subList(1, rows.size())));
        ImageView icon = bind(activity, 1).findViewById(R.id.ivIcon);
        assertNotNull(icon.getDrawable());
        // A positive width shows the row sized its icon from the display size that onCreate
        // stored.
        assertTrue(icon.getLayoutParams().width > 0);
    }

    @Test
    public void folderTapsOpenTheFolderAndTheSixthGoesThroughTheInterstitialChain() throws IOException {
        file("Movies/a.mp4");
        Activity activity = launchGranted(MyFolderActivity.class, null);
        ShadowActivity screen = shadowOf(activity);
        View row = bind(activity, 1);
        for (int tap = 1; tap <= 5; tap++) {
            row.performClick();
            Intent opened = screen.getNextStartedActivity();
            assertEquals(MyVideoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(storage.getRoot() + "/Movies/", opened.getStringExtra("path"));
        }
        row.performClick();
        // The sixth tap starts nothing at once and shows a dialog instead.
        assertNull(screen.getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Five seconds of looper clock let the stubbed interstitials, each failing one second
        // after its load, run out; then the folder opens for a result with code 100 and the dialog
        // closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult opened = screen.getNextStartedActivityForResult();
        assertEquals(100, opened.requestCode);
        assertEquals(MyVideoActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row.performClick();
        // The tap after the chained one opens the folder directly again.
        assertNotNull(screen.getNextStartedActivity());
    }

    @Test
    public void folderScreenListsOnlyMp4FilesDirectlyInTheFolder() throws IOException {
        File video = file("Movies/a.mp4");
        file("Movies/b.3gp");
        file("Movies/Old/c.mp4");
        // The parent path has no trailing slash, unlike a folder row's, yet the row path must come
        // out as Movies/a.mp4, with b.3gp and Old/c.mp4 left out.
        Activity activity = launchGranted(MyVideoActivity.class, video.getParent());

        assertEquals(Arrays.asList(AD, row("a.mp4", "Movies/a.mp4")), rows(activity));
    }

    @Test
    public void allVideosEntryListsTheMediaStore() throws IOException {
        file("Movies/a.mp4");
        file("DCIM/b.3gp");
        // Registers the test provider under the MediaStore authority, so the screen's query sees
        // every video under storage, the .3gp included.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent launch = null;
        // Starts the screen the way the launcher would, through its own MAIN/LAUNCHER entry and so
        // with no path extra.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(MyVideoActivity.class.getName())) {
                launch = new Intent(main).setClassName(app, entry.activityInfo.name);
            }
        }
        shadowOf(app).grantPermissions(STORAGE);
        List<String> rows = rows(launch(MyVideoActivity.class, launch));

        // Compared as sets because the provider returns rows in directory-walk order.
        assertEquals(new HashSet<>(Arrays.asList(AD, row("a.mp4", "Movies/a.mp4"), row("b.3gp", "DCIM/b.3gp"))), new HashSet<>(rows));
    }

    @Test
    public void videoTapPlaysItAndTheSixthGoesThroughTheInterstitialChain() throws IOException {
        File video = file("Movies/a.mp4");
        Activity activity = launchGranted(MyVideoActivity.class, video.getParent());
        ShadowActivity screen = shadowOf(activity);
        View row = bind(activity, 1);
        row.performClick();
        Intent play = screen.getNextStartedActivity();
        // The intent the tap started is launched for real, to check that the player receives what
        // the list sent.
        VideoPlayerActivity player = launch(VideoPlayerActivity.class, play);

        VideoView videoView = player.findViewById(R.id.videoView);
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoPath());
        // Under Robolectric the VideoView reports playing as soon as start() runs.
        assertTrue(videoView.isPlaying());
        assertEquals("a.mp4", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle());

        // Taps two to six; the sixth goes through the interstitial chain, so after five seconds of
        // looper clock a for-result start with code 100 carries the same path.
        for (int tap = 2; tap <= 6; tap++) {
            row.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult opened = screen.getNextStartedActivityForResult();
        assertEquals(100, opened.requestCode);
        assertEquals(video.getAbsolutePath(), opened.intent.getStringExtra("path"));
    }

    @Test
    public void grantingTheRequestBuildsTheList() throws IOException {
        file("Movies/a.mp4");
        Activity activity = launch(MyFolderActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without the permissions the screen asks for both at launch and sets no adapter until
        // answered.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());

        shadowOf(app).grantPermissions(STORAGE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // The storage scan runs on its own thread, so the answer returns before the list is built.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        // Two rows: the banner slot and the Movies folder.
        assertEquals(2, rows(scanned(activity)).size());
    }

    @Test
    public void refusalShowsAToastAndRefusalForGoodOpensTheSettings() {
        PackageManager packageManager = app.getPackageManager();
        // With a rationale still to show, a refusal counts as permissionDenied rather than final.
        for (String permission : STORAGE) {
            shadowOf(packageManager).setShouldShowRequestPermissionRationale(permission, true);
        }
        Activity refused = launch(MyVideoActivity.class, null);
        answer(refused, PackageManager.PERMISSION_DENIED);
        assertEquals("Can not fetch ringtone without storage permission!", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(refused).getNextStartedActivity().getAction());

        for (String permission : STORAGE) {
            shadowOf(packageManager).setShouldShowRequestPermissionRationale(permission, false);
        }
        ShadowToast.reset();
        Activity forever = launch(MyFolderActivity.class, null);
        answer(forever, PackageManager.PERMISSION_DENIED);
        assertNotNull(ShadowToast.getLatestToast());
        // A refusal for good opens this app's details page in the system settings.
        Intent settings = shadowOf(forever).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void bannerSlotGoesThroughTheNetworksInTurn() throws IOException {
        file("Movies/a.mp4");
        Activity activity = launchGranted(MyFolderActivity.class, null);
        LinearLayout slot = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.adViewLayout);
        List<Class<?>> shown = new ArrayList<>();
        // Samples the slot once per second of looper clock for six steps; the slot never holds
        // more than one view, and after the AppLovin view at step 4 the turn comes back round to
        // AdMob at step 5.
        for (int step = 0; step < 6; step++) {
            assertTrue(slot.getChildCount() <= 1);
            shown.add(slot.getChildCount() == 0 ? null : slot.getChildAt(0).getClass());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList(com.google.android.gms.ads.AdView.class, null, com.facebook.ads.AdView.class,
                com.appnext.banners.BannerView.class, com.applovin.adview.AppLovinAdView.class,
                com.google.android.gms.ads.AdView.class), shown);
    }

    @Test
    public void backToolbarAndUpArrowCloseTheScreens() throws IOException {
        // Checks each close path on a different screen: back on the folder list, a toolbar tap on
        // the video list and the up arrow on the player.
        Activity folders = launchGranted(MyFolderActivity.class, null);
        folders.onBackPressed();
        assertTrue(folders.isFinishing());

        Activity videos = launchGranted(MyVideoActivity.class, storage.getRoot().getPath());
        videos.findViewById(R.id.toolbar).performClick();
        assertTrue(videos.isFinishing());

        Intent play = new Intent(app, VideoPlayerActivity.class).putExtra("name", "a.mp4").putExtra("path", file("a.mp4").getPath());
        Activity player = launch(VideoPlayerActivity.class, play);
        Toolbar toolbar = player.findViewById(R.id.toolbar);
        // The up arrow is an ImageButton child of the toolbar, so clicking the toolbar's
        // ImageButtons fires its navigation listener.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(player.isFinishing());
    }

    @Test
    public void bannerSlotsStandAtRowZeroAndEverySeventhRow() throws IOException {
        for (int i = 0; i < 10; i++) {
            file("Folder" + i + "/v.mp4");
        }
        List<String> rows = rows(launchGranted(MyFolderActivity.class, null));

        // Ten folders plus two slots: row 0 is a slot, rows 1 to 6 hold six folders, row 7 is a
        // slot, and rows 8 to 11 hold the last four.
        assertEquals(12, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(i == 0 || i == 7, rows.get(i).equals(AD));
        }
    }

    @Test
    public void noVideosShowsTheNote() throws IOException {
        file("Docs/notes.txt");
        Activity activity = launchGranted(MyFolderActivity.class, null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNote).getVisibility());
        // With no videos the screen sets no adapter at all, so rows() and bind() cannot be used
        // here.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }

    /**
     * Creates the parent folders and an empty file under the storage root; an existing file is
     * kept as is.
     */
    private File file(String path) throws IOException {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /**
     * Expected rows() text for a row: the name, a space and the absolute path, e.g. row("Movies",
     * "Movies/") gives "Movies <root>/Movies/".
     */
    private String row(String name, String path) {
        return name + " " + storage.getRoot() + "/" + path;
    }

    /**
     * setup() takes the activity through create, start and resume; idling then runs the
     * main-thread work posted during those steps.
     */
    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Grants both permissions before launch, so the screen's permission check succeeds at once,
     * and adds the path extra only when one is given.
     */
    private <T extends Activity> T launchGranted(Class<T> screen, String path) {
        shadowOf(app).grantPermissions(STORAGE);
        Intent intent = new Intent(app, screen);
        if (path != null) {
            intent.putExtra("path", path);
        }
        return scanned(launch(screen, intent));
    }

    /**
     * Idles the main looper until the screen's storage scan, which may run on its own thread, has
     * built the list or shown the note.
     */
    static <T extends Activity> T scanned(T activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View note = activity.findViewById(R.id.txtNote);
        // Up to 1000 rounds of a 5 ms real-time sleep, about five seconds, since the scan thread
        // runs on wall-clock time; each idle runs what that thread posted. It returns even if
        // neither happens, leaving the caller's asserts to fail.
        for (int i = 0; i < 1000 && list.getAdapter() == null && note.getVisibility() != View.VISIBLE; i++) {
            LockSupport.parkNanos(5_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void answer(Activity activity, int grantResult) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every permission gets the same result, and the recorded request code is reused so the
        // screen's code check accepts the reply.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grantResult);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * The view of list row position, made and bound by the screen's own adapter.
     */
    @SuppressWarnings("unchecked")
    private static View bind(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is built outside layout, so any position can be read, not only those on
        // screen; the view type picks the slot or content layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Each row's name and path, or "ad" for a banner slot.
     */
    private static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount(); i++) {
            View row = bind(activity, i);
            TextView name = row.findViewById(R.id.txtName);
            // A row without txtName is taken for a banner slot.
            rows.add(name == null ? AD : name.getText() + " " + ((TextView) row.findViewById(R.id.txtPath)).getText());
        }
        return rows;
    }
}
