/*
 * Exercises the config file loaders against LocalHttpServer and a FileCacheImpl in Robolectric's
 * application context. Each test builds a fresh server, cache and online loader in setUp. The
 * FilesLoaderCachingInterceptor added to the online loader collects what loads fetch, and writes
 * them into the cache only when writeToCache is called. CacheFilesLoaderImpl reads that same cache
 * with no network. A few tests also check copying of lobby sections and LobbyStyles built from a
 * null map.
 */
package com.bralevo.middle.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.GameTourSection;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.MoreAppsSection;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.PromotionsSection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.testing.LocalHttpServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Config files are fetched from a server on 127.0.0.1, written into the file cache after a
 * successful load, and served from that cache when offline.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFilesLoadingTest {

    private static final String PATH = "/configs/FeatureConfig.json";
    /**
     * One hour in milliseconds, used to set Last-Modified dates older or newer than the cached
     * copy.
     */
    private static final long HOUR = 3600_000L;

    private LocalHttpServer server;
    private FileCache cache;
    private FilesLoaderCachingInterceptor interceptor;
    /**
     * Loads through the cache, and the interceptor records each load for a later writeToCache.
     */
    private FilesLoader onlineLoader;

    @Before
    public void setUp() throws IOException {
        server = new LocalHttpServer();
        Context context = RuntimeEnvironment.getApplication();
        cache = new FileCacheImpl(context, "config");
        interceptor = new FilesLoaderCachingInterceptor();
        onlineLoader = new FilesLoaderImpl(cache);
        onlineLoader.addInterceptor(interceptor);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The cached copy must outlive the server and keep the server's Last-Modified time.
     */
    @Test
    public void loadedFileIsCachedAndServedOffline() throws Exception {
        // Rounded because the Last-Modified header carries whole seconds; an unrounded value could
        // not equal the date read back from the cache.
        long modified = roundToSeconds(System.currentTimeMillis() - HOUR);
        serve("{\"feature\":1}", modified);
        String url = server.url(PATH);

        assertEquals("{\"feature\":1}", onlineLoader.loadFile(url));
        // writeToCache emits the number of files written; the last item is 1, the one loaded file.
        assertEquals(Integer.valueOf(1), interceptor.writeToCache(cache).toBlocking().last());
        // Closing the server proves the next read comes only from the cache.
        server.close();

        FilesLoader offlineLoader = new CacheFilesLoaderImpl(cache);
        assertEquals("{\"feature\":1}", offlineLoader.loadFile(url));
        // The cache keeps the header's time as the file's date.
        assertEquals(modified, cache.contains(url).getTime());
    }

    @Test
    public void cachedCopyIsUsedUntilTheServerHasANewerOne() throws Exception {
        long now = roundToSeconds(System.currentTimeMillis());
        String url = server.url(PATH);
        // Saved with the current time, so a server date one hour earlier is older and one hour
        // later is newer.
        cache.save(url, new Date(now), "cached").toBlocking().last();

        serve("server", now - HOUR);
        assertEquals("cached", onlineLoader.loadFile(url));
        // An older server copy is checked with HEAD only; no GET fetches its body.
        assertEquals(Collections.singletonList("HEAD " + PATH), server.requests());

        serve("newer", now + HOUR);
        assertEquals("newer", onlineLoader.loadFile(url));
        List<String> requests = server.requests();
        // Only the last request is checked: after the HEAD of the first load, the newer copy must
        // end in a GET.
        assertEquals("GET " + PATH, requests.get(requests.size() - 1));
    }

    @Test
    public void failedDownloadIsNeitherReturnedNorCached() {
        server.answer(PATH, 404, "missing", Collections.<String, String>emptyMap());
        String url = server.url(PATH);
        try {
            onlineLoader.loadFile(url);
            fail("a 404 must fail the load");
        } catch (IOException expected) {
            // the caller sees the failure
        }
        // A failed load leaves nothing for the interceptor to write, so it writes 0 files.
        assertEquals(Integer.valueOf(0), interceptor.writeToCache(cache).toBlocking().last());
        assertNull(cache.contains(url));
    }

    @Test
    public void offlineLoadOfAFileNeverCachedFailsWithNoCachedFile() {
        // materialize turns the error into a notification, so first() returns it instead of
        // throwing and getThrowable exposes the cause.
        Throwable error = new CacheFilesLoaderImpl(cache).loadFileObservable(server.url(PATH))
                .materialize().toBlocking().first().getThrowable();
        // The error text is the assertion message, so a wrong exception type shows what was
        // thrown.
        assertTrue(String.valueOf(error), error instanceof FileCache.NoCachedFileException);
    }

    @Test
    public void resetForgetsTheFilesOfAFailedLoad() throws Exception {
        serve("{}", roundToSeconds(System.currentTimeMillis()));
        onlineLoader.loadFile(server.url(PATH));
        // reset drops what the earlier load recorded, so nothing is left to write.
        interceptor.reset();
        assertEquals(Integer.valueOf(0), interceptor.writeToCache(cache).toBlocking().last());
    }

    @Test
    public void copyOfAnOpenedCategorySectionKeepsItsCategoryAndTile() {
        // Parsed by Gson, then copied; the copy must keep the subclass and its two fields.
        Section copy = new Gson().fromJson("{\"type\": \"category_grid\", \"element_id\": \"grid_layout_3\", "
                + "\"category_id\": \"slots\", \"tile_id\": \"tile_1\"}", OpenedCategorySection.class).copy();
        assertTrue(copy instanceof OpenedCategorySection);
        assertEquals("slots", ((OpenedCategorySection) copy).getCategoryId());
        assertEquals("tile_1", ((OpenedCategorySection) copy).getTileId());
    }

    @Test
    public void copiesOfTheOtherSectionsKeepTheirClass() {
        for (Class<? extends Section> type : Arrays.asList(CategoriesSection.class, GameTourSection.class,
                PromotionsSection.class, MoreAppsSection.class)) {
            // getClass equality fails if copy returns the Section base type or another subclass.
            assertEquals(type, new Gson().fromJson("{\"element_id\": \"some\"}", type).copy().getClass());
        }
    }

    @Test
    public void lobbyStylesWithoutAMapHaveNoStyles() {
        // A null map must give empty results rather than fail.
        LobbyStyles styles = new LobbyStyles(null);
        assertNull(styles.getConfigStyle("navigation"));
        assertTrue(styles.getElementsIds().isEmpty());
    }

    private void serve(String body, long lastModified) {
        // RFC 1123 HTTP date form; Locale.US keeps day and month names in English whatever the
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        server.answer(PATH, 200, body, Collections.singletonMap("Last-Modified", format.format(new Date(lastModified))));
    }

    private static long roundToSeconds(long millis) {
        // Integer division drops milliseconds: 1234567 becomes 1234000.
        return millis / 1000 * 1000;
    }
}
