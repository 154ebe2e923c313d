/*
 * Robolectric tests of the overlay feature. They cover the bundled overlay rows seeded into the
 * database at app start, and the Over screen's category strip and item grid. They check that a
 * lens is blended over the photo at the seekbar's opacity. They also download a category's images
 * from a local HTTP server, with progress reported in notifications. openOverlays sets both shared
 * photo statics before opening the screen. waitUntil alternates short sleeps with looper runs so
 * background download and blend threads can finish.
 */
package com.example.admin.edito;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.admin.edito.edit.ApplicationLoader;
import com.example.admin.edito.model.Overlaymodel;
import com.example.admin.edito.model.Overlaymodel_Table;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vivek_hirpara.policephotosuit.AppTestSupport.idle;
import static vivek_hirpara.policephotosuit.AppTestSupport.solid;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {

    private static List<Overlaymodel> rows(int catid) {
        // Rows of one category in the order the query returns them; the tests index into them by
        // position.
        return SQLite.select().from(Overlaymodel.class).where(Overlaymodel_Table.catid.eq(catid)).queryList();
    }

    @Test
    public void appStartLoadsTheBundledOverlaysOnTheFirstRunOnly() {
        assertEquals(9, SQLite.select().from(Overlaymodel.class).queryList().size());
        Overlaymodel first = SQLite.select().from(Overlaymodel.class).where(Overlaymodel_Table.imageId.eq(1)).querySingle();
        assertEquals("Acquest", first.getCatName());
        assertEquals(0, first.getCheckdownload());
        assertEquals(3, rows(3).size());
        // Marks row 1 as downloaded and runs app init a second time. The count must stay 9 and the
        // mark must survive, so a repeated init neither adds rows nor resets them.
        SQLite.update(Overlaymodel.class).set(Overlaymodel_Table.checkdownload.eq(1)).where(Overlaymodel_Table.imageId.is(1)).async().execute();
        Application app = RuntimeEnvironment.getApplication();
        new ApplicationLoader(app).init(app);
        assertEquals(9, SQLite.select().from(Overlaymodel.class).queryList().size());
        assertEquals(1, SQLite.select(Overlaymodel_Table.checkdownload).from(Overlaymodel.class)
                .where(Overlaymodel_Table.imageId.eq(1)).querySingle().getCheckdownload());
    }

    private Over openOverlays() {
        vivek_hirpara.policephotosuit.AppTestSupport.startProviders();
        // The lens test's expected colours use base 100, so the blend must start from this grey
        // sourceBitmap and not from the black selected_image.
        Pick_photo.sourceBitmap = solid(200, 200, Color.rgb(100, 100, 100));
        // The photo as first picked; sourceBitmap holds an earlier tool's edit.
        Glob.selected_image = solid(200, 200, Color.BLACK);
        Over over = Robolectric.buildActivity(Over.class).setup().get();
        idle(100);
        return over;
    }

    private static View stripItem(Over over, int position) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) over.findViewById(R.id.horilist)).getChildAt(0);
        // Exactly 4 strip entries exist with only the bundled rows; every caller checks this
        // count.
        assertEquals(4, strip.getChildCount());
        return strip.getChildAt(position);
    }

    /** Lets the download and blend threads and the main looper run until done, for tries * 25 ms at most. */
    private static void waitUntil(int tries, Callable<Boolean> done) throws Exception {
        // The condition is tested before each sleep, so a condition already met costs no wait.
        // Hitting the limit does not fail here, so callers assert afterwards. For example,
        // waitUntil(40, () -> false) runs all 40 rounds, about one second.
        for (int i = 0; i < tries && !done.call(); i++) {
            Thread.sleep(25);
            idle(10);
        }
    }

    private static void waitFor(View view, int visibility) throws Exception {
        waitUntil(200, () -> view.getVisibility() == visibility);
        assertEquals(visibility, view.getVisibility());
    }

    /**
     * Screen blend per channel, in integer maths: base 100 and top 200 give 255 - 155 * 55 / 255 =
     * 255 - 33 = 222.
     */
    private static int screen(int base, int top) {
        return 255 - (255 - base) * (255 - top) / 255;
    }

    @Test
    public void lensOverlayIsBlendedAndSavedAtTheChosenOpacity() throws Exception {
        Over over = openOverlays();
        stripItem(over, 0).performClick();
        GridView grid = over.findViewById(R.id.item_grid_pager);
        idle(100);
        // The first category's grid lists 20 lens items.
        assertEquals(20, grid.getAdapter().getCount());
        grid.getChildAt(2).performClick();
        SeekBar seekbar = over.findViewById(R.id.seekbar);
        waitFor(seekbar, View.VISIBLE);
        // Opacity starts at 100 and is then set to half.
        assertEquals(100, seekbar.getProgress());
        seekbar.setProgress(50);

        over.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        Bitmap lens = BitmapFactory.decodeResource(over.getResources(), R.drawable.lens_3);
        int top = lens.getPixel(10, 10);
        // Half of 255 truncates to 127.
        int alpha = (int) (0.5f * 255);
        int[] expected = {Color.red(top), Color.green(top), Color.blue(top)};
        for (int i = 0; i < 3; i++) {
            // Each channel screens the top over base 100, then mixes that with the plain base by
            // alpha 127. For a top of 200: (222 * 127 + 100 * 128) / 255 = 160.
            expected[i] = (screen(100, expected[i]) * alpha + 100 * (255 - alpha)) / 255;
        }
        int saved = Pick_photo.sourceBitmap.getPixel(100, 100);
        // Tolerance 3 per channel allows for rounding in the screen's own blend.
        assertTrue(Math.abs(Color.red(saved) - expected[0]) <= 3);
        assertTrue(Math.abs(Color.green(saved) - expected[1]) <= 3);
        assertTrue(Math.abs(Color.blue(saved) - expected[2]) <= 3);
        assertTrue(over.isFinishing());
    }

    @Test
    public void nextWhileTheBlendIsStillRunningClosesCleanly() throws Exception {
        Over over = openOverlays();
        stripItem(over, 0).performClick();
        idle(100);
        ((GridView) over.findViewById(R.id.item_grid_pager)).getChildAt(2).performClick();
        // next is pressed before the blend can finish. The 40 empty waits let the thread run out,
        // and the screen must still be finishing without an exception.
        over.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        waitUntil(40, () -> false);
        assertTrue(over.isFinishing());
    }

    @Test
    public void categoriesWithoutThumbnailArtStillShow() {
        // Categories 4 to 24 and 40: the strip shows 24 at position 24 and 40 after it.
        for (int catid = 4; catid <= 40; catid += catid == 24 ? 16 : 1) {
            // Gson's fromJson reads leniently, accepting unquoted names and single quotes; each
            // row is stored through the model's own save.
            new Gson().fromJson("{catid:" + catid + ",catName:'Set " + catid + "',imageId:" + (100 + catid)
                    + ",imageUrl:'http://localhost/" + catid + ".png'}", Overlaymodel.class).save();
        }
        Over over = openOverlays();
        ViewGroup strip = (ViewGroup) ((ViewGroup) over.findViewById(R.id.horilist)).getChildAt(0);
        // The 4 entries from the bundled data plus the 22 new categories make 26.
        assertEquals(26, strip.getChildCount());
        GridView grid = over.findViewById(R.id.item_grid_pager);
        for (int position = 24; position <= 25; position++) {
            strip.getChildAt(position).performClick();
            idle(100);
            assertEquals("Set " + (position == 24 ? 24 : 40), ((TextView) over.findViewById(R.id.item_textView_pager)).getText().toString());
            // Each added category has one row, so its grid shows exactly one cell.
            assertEquals(1, grid.getChildCount());
        }
    }

    private static String notificationText(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        // A missing notification makes this throw and so fails the test.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void categoryDownloadsItsImagesOrReportsTheError() throws Exception {
        // Port 0 lets the system pick a free local port; the real port is read back when the URLs
        // are built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            // Paths starting with "missing" answer 404 with no body; any other path answers a 20
            // by 20 magenta PNG.
            if (name.startsWith("missing")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                solid(20, 20, Color.MAGENTA).compress(Bitmap.CompressFormat.PNG, 100, png);
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream body = exchange.getResponseBody()) {
                    png.writeTo(body);
                }
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort() + "/";
            for (int id = 1; id <= 9; id++) {
                // Only id 4 gets a failing URL; the checks below find it as the first row of
                // category 2.
                String url = base + (id == 4 ? "missing" : "image") + id + ".png";
                SQLite.update(Overlaymodel.class).set(Overlaymodel_Table.imageUrl.eq(url))
                        .where(Overlaymodel_Table.imageId.eq(id)).async().execute();
            }
            Application app = RuntimeEnvironment.getApplication();
            // The download service runs in-process: binding to the separate-process service class
            // returns this instance's binder.
            FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                    service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));

            Over over = openOverlays();
            GridView grid = over.findViewById(R.id.item_grid_pager);
            View panel = over.findViewById(R.id.layout);
            stripItem(over, 1).performClick();
            idle(100);
            assertEquals(View.VISIBLE, panel.getVisibility());
            // The visible panel shows category 1 is not downloaded yet, and the first click starts
            // its download under notification 1.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertEquals("Download in progress", notificationText(1));
            waitUntil(400, () -> "Download complete".equals(notificationText(1)));
            assertEquals("Download complete", notificationText(1));
            for (Overlaymodel row : rows(1)) {
                assertEquals(1, row.getCheckdownload());
                assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(row.getImagePath()).getPixel(5, 5));
            }
            // After the download, every row of category 1 is marked 1 and decodes to magenta, and
            // mcheck is set. A click on item 1 then brings up the seekbar and hides the panel.
            assertTrue(((Over.Horilist) grid.getAdapter()).mcheck);
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            waitFor(over.findViewById(R.id.seekbar), View.VISIBLE);
            assertEquals(View.GONE, panel.getVisibility());

            stripItem(over, 2).performClick();
            idle(100);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // The first image fails and the other two arrive: the category stays reported failed.
            waitUntil(400, () -> rows(2).get(2).getCheckdownload() == 1);
            idle(100);
            assertEquals("Check Internet Connection", notificationText(2));
            // The failed first row keeps 0 while the rows that arrived are marked 1.
            assertEquals(0, rows(2).get(0).getCheckdownload());
            assertEquals(1, rows(2).get(1).getCheckdownload());

            // The screen is left and opened again while a download runs.
            stripItem(over, 3).performClick();
            idle(100);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // Finishing and reopening the screen while category 3 downloads must not throw. The
            // wait lets the last row arrive after the first screen is gone.
            over.finish();
            openOverlays();
            waitUntil(400, () -> rows(3).get(2).getCheckdownload() == 1);
            idle(100);
        } finally {
            // Stopping in finally keeps the server from listening on after a failed assertion.
            server.stop(0);
        }
    }
}
