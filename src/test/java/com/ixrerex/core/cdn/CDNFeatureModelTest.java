/*
 * Tests CDNFeatureModel against a local CdnServer that serves a temporary folder, with a recording
 * ChainedProgressListener at the end of the listener chain. setup reads a JSON list of name and
 * file entries. It keeps models already in the directory, deletes folders that aren't listed and
 * flattens each kept model into its name's folder. load downloads a listed file and reports
 * progress to the chain, and clean removes the file again. A missing file or an exceeded rate
 * limit must reach the listener as a CacheException and also be thrown.
 */
package com.ixrerex.core.cdn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cdn.CdnServer;
import ixrerex.core.ChainedProgressListener;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import mj.CacheException;

public class CDNFeatureModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CdnServer server;
    private File served;
    /**
     * Each listener call, in order, as a short string.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Read by isRateLimitExceeded, so a test can turn the limit on midway.
     */
    private boolean rateLimited;

    /** Where the chain ends: records what reaches it. */
    private final ChainedProgressListener recorder = new ChainedProgressListener() {
        @Override
        public boolean isRateLimitExceeded() {
            return rateLimited;
        }

        @Override
        public Object onProgressUpdate(float value, Continuation<? super Unit> continuation) {
            events.add("progress " + value);
            return Unit.INSTANCE;
        }

        @Override
        public Object onProgressDone(Boolean isCancelled, Continuation<? super Unit> continuation) {
            events.add("done " + isCancelled);
            return Unit.INSTANCE;
        }

        @Override
        public Object onProgressException(Exception e, Continuation<? super Unit> continuation) {
            events.add("exception " + e.getClass().getSimpleName());
            return Unit.INSTANCE;
        }
    };

    @Before
    public void serveModels() throws Exception {
        served = folder.newFolder("cdn");
        server = new CdnServer(served);
        // The base URL is set through a static call, so it is set again for every test's new
        // server.
        CDNCache.setBaseUrl(server.getUrl());
    }

    @After
    public void stopServing() {
        server.close();
    }

    private byte[] write(File file, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the bytes repeatable for a given size.
        new Random(size).nextBytes(bytes);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    @Test
    public void setupHasGetLoadAndCleanOverTheDirectory() throws Exception {
        File directory = folder.newFolder("models");
        // face exists only on the server; doc exists only locally, under an extra model folder.
        byte[] face = write(new File(served, "v1/face/face.bin"), 40_000);
        byte[] doc = write(new File(directory, "doc/model/doc.bin"), 3_000);
        new File(directory, "retired").mkdirs();
        CDNFeatureModel model = new CDNFeatureModel();
        model.setDirectory(directory);
        // An anonymous subclass built around recorder, so that calls pass down the chain to it.
        model.setCdnDownloadListener(new ChainedProgressListener(recorder) { });

        model.setup(new JSONArray("[{\"name\":\"face\",\"file\":\"v1/face/face.bin\"},{\"name\":\"doc\",\"file\":\"v1/doc/doc.bin\"}]"));

        assertFalse(new File(directory, "retired").exists());
        assertFalse(new File(directory, "doc/model").exists());
        assertTrue(model.has("doc"));
        assertArrayEquals(doc, Files.readAllBytes(new File(directory, "doc/doc.bin").toPath()));
        assertFalse(model.has("face"));
        assertFalse(model.has("unknown"));
        // get returns the entry from setup even before its file is downloaded.
        assertEquals("v1/face/face.bin", model.get("face").getFile());

        model.load("face", 5000);
        assertTrue(model.has("face"));
        assertArrayEquals(face, Files.readAllBytes(new File(directory, "face/face.bin").toPath()));
        // The last two events must be progress 1.0 and then a done that wasn't cancelled, with at
        // least one event before them.
        assertTrue(events.toString(), events.size() > 2 && events.get(events.size() - 2).equals("progress 1.0"));
        assertEquals("done false", events.get(events.size() - 1));

        model.clean("face");
        assertFalse(model.has("face"));
    }

    @Test
    public void aMissingFileOrAnExceededRateLimitReachesTheListenerAndThrows() throws Exception {
        CDNFeatureModel model = new CDNFeatureModel();
        model.setDirectory(folder.newFolder("models"));
        model.setCdnDownloadListener(new ChainedProgressListener(recorder) { });
        model.setup(new JSONArray("[{\"name\":\"face\",\"file\":\"v2/face.bin\"}]"));

        // Nothing is served at v2/face.bin yet, so the first load fails.
        assertThrows(CacheException.class, () -> model.load("face", 5000));
        // Now the file exists but the limit is exceeded, so the second load must fail as well.
        rateLimited = true;
        write(new File(served, "v2/face.bin"), 100);
        assertThrows(CacheException.class, () -> model.load("face", 5000));

        // Each failure reaches the listener exactly once, with no progress or done events.
        assertEquals(List.of("exception CacheException", "exception CacheException"), events);
        assertFalse(model.has("face"));
    }
}
