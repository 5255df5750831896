/*
 * Tests full-screen gift effects end to end, and the effect zip downloader on its own. The first
 * test pushes gift 3 over the room channel, records the effect surface's callbacks through
 * watchEffects, and checks the unpacked effect files and the rendered text image under largeGift.
 * It then rewrites config.txt to a random layout and pushes the gift again. The second test calls
 * ResourceDownloader directly: it returns 0 for a good zip, with its frames unpacked and its key
 * saved in GiftPrefs, -1 for a file that is not a zip, and -2 for a missing one.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.allpersonlive.gift.effect.GiftPrefs;
import com.mivaro.allpersonlive.gift.effect.ResourceDownloader;
import com.mivaro.allpersonlive.gift.entity.ResEntity;
import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.animation.Arg;
import com.mivaro.animation.LwfGLSurface;
import com.mivaro.animation.SurfaceCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 25: a full-screen gift's effect is downloaded from the server, unpacked and played. */
@RunWith(RobolectricTestRunner.class)
public class GiftEffectTest {

    @After
    public void tearDown() {
        GiftRoom.tearDown();
    }

    @Test
    public void fullScreenGiftPlaysItsEffect() throws Exception {
        LiveMainActivity a = GiftBannerTest.openConnected("1002");
        // The watcher is installed before the push, so no callback is missed.
        List<String> started = watchEffects(a.findViewById(R.id.lwf_surface));
        GiftBannerTest.pushGift("1002", "fan_wang", "王球迷", 3, 1, 1, 0); // 火箭, kind 2
        // One effect gives two entries, one for load and one for start.
        waitFor(() -> started.size() == 2);
        assertEquals(Arrays.asList("load true", "start"), started); // the surface read the unpacked .ani
        // The effect directory is named by safeText of gift 3's large source, under the largeGift
        // path.
        File dir = new File(GiftPathUtil.getGiftPath(a, "/largeGift"),
                MiscUtils.safeText(GiftCache.getInstance().getGift(3).getLargeSource()));
        assertTrue(new File(dir, "rocket.ani").isFile());
        assertTrue(new File(dir, "config.txt").isFile());
        // Reads the text image's name from the unpacked config.
        String textImg = new JSONObject(new String(Files.readAllBytes(new File(dir, "config.txt").toPath()),
                StandardCharsets.UTF_8)).optString("textImgName");
        // the renderer drew "王球迷 送出 火箭 ×1" on the config's text image, under that image's name
        assertTrue(textImg, new File(GiftPathUtil.getGiftPath(a, "/largeGift"), textImg).isFile());

        // a random pendant 0.9995 wide leaves 0.0005 of free width
        Files.write(new File(dir, "config.txt").toPath(), ("{\"random\":true,\"textImgName\":\"" + textImg + "\","
                + "\"displayFrame\":{\"width\":{\"multiby\":0.9995}},\"edges\":{\"left\":{}}}").getBytes(StandardCharsets.UTF_8));
        // The same gift again has to load the rewritten config and still play.
        GiftBannerTest.pushGift("1002", "fan_wang", "王球迷", 3, 1, 1, 0);
        waitFor(() -> started.size() == 4);
        // The list accumulates, so the second effect adds two more entries.
        assertEquals(Arrays.asList("load true", "start", "load true", "start"), started);
    }

    /** The downloader keeps a good zip unpacked and refuses a file that is no zip or is missing. */
    @Test
    public void effectZipIsUnpackedAndBrokenZipRefused() {
        // Uses its own /test cache directory.
        String cache = GiftPathUtil.getGiftPath(RuntimeEnvironment.getApplication(), "/test");
        ResourceDownloader downloader = new ResourceDownloader();
        ResEntity good = entity(cache, "/gift/res/gift_flower");
        // blockingFirst waits for the first result code the download emits.
        assertEquals(0, (int) downloader.download(good).blockingFirst());
        // A good zip is unpacked into a directory named by getZipIcon under the cache path.
        String[] frames = new File(cache, good.getZipIcon()).list();
        Arrays.sort(frames);
        assertEquals(Arrays.asList("gift_flower_1.png", "gift_flower_2.png", "gift_flower_3.png", "gift_flower_4.png"),
                Arrays.asList(frames));
        // On success, the entity's key maps to the name of its unpacked directory.
        assertEquals(good.getZipIcon(), GiftPrefs.getString(good.getKey(), ""));

        ResEntity broken = entity(cache, "/img/not_a_zip.png");
        assertEquals(-1, (int) downloader.download(broken).blockingFirst());
        // A failed download stores nothing under its key.
        assertEquals("", GiftPrefs.getString(broken.getKey(), ""));
        assertEquals(-2, (int) downloader.download(entity(cache, "/gift/res/no_such_effect")).blockingFirst());
    }

    private static ResEntity entity(String cache, String path) {
        ResEntity e = new ResEntity();
        e.setZipUrl(backend().url() + path);
        // The unpack directory's name is derived from the URL through safeText, and the key is the
        // server path.
        e.setZipIcon(MiscUtils.safeText(e.getZipUrl()));
        e.setKey(path);
        e.setCachePath(cache);
        e.setDownload(true);
        return e;
    }

    /** What the effect surface reports (files loaded, play started), recorded beside the controller's own callback. */
    static List<String> watchEffects(final LwfGLSurface surface) {
        // Reads the surface's private surfaceCallback by reflection, so that the app's own handler
        // keeps receiving every event.
        final SurfaceCallback controller = ReflectionHelpers.getField(surface, "surfaceCallback");
        final List<String> started = new ArrayList<>();
        // The replacement forwards all five events but records only load and start.
        surface.setSurfaceCallback(new SurfaceCallback() {
            @Override
            public void onLoad(boolean success, String type, String tag, String dataId) {
                started.add("load " + success);
                controller.onLoad(success, type, tag, dataId);
            }

            @Override
            public void onPlayStart(Arg arg) {
                started.add("start");
                controller.onPlayStart(arg);
            }

            @Override
            public void onPlayFinish(Arg arg) {
                // Forwarded without recording, so that playback still finishes normally for the
                // app.
                controller.onPlayFinish(arg);
            }

            @Override
            public void onPlayInterrupt(Arg arg, int time) {
                controller.onPlayInterrupt(arg, time);
            }

            @Override
            public void onDirectionChanged(Arg arg, SurfaceCallback.Direction dir) {
                controller.onDirectionChanged(arg, dir);
            }
        });
        return started;
    }
}
