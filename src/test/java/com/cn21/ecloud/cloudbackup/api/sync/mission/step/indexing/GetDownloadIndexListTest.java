package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderOperation;

import com.cn21.ecloud.cloudbackup.api.common.model.IndexEntry;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/** Restoring SMS, call logs and calendar: which records of the cloud index the phone lacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetDownloadIndexListTest {

    /** A local record known only by its key, as the comparison sees it. */
    private static class LocalRecord implements Indexable {
        private final String key;

        LocalRecord(String key) {
            this.key = key;
        }

        @Override public String getKey() { return key; }
        @Override public String toJson() { return key; }
        @Override public boolean insertToSqlite(boolean forceOverwrite) { return false; }
        @Override public void writeToXml(XmlSerializer serializer) { }
        @Override public List<ContentProviderOperation> toInsertOperations() { return Collections.emptyList(); }
        @Override public String mapKey() { return key; }
    }

    private static TreeMap<String, IndexEntry> cloud(String... keys) {
        TreeMap<String, IndexEntry> map = new TreeMap<String, IndexEntry>();
        for (String k : keys) {
            boolean head = k.startsWith("*");
            String key = head ? k.substring(1) : k;
            map.put(key, new IndexEntry(key, head));
        }
        return map;
    }

    private static TreeMap<String, Indexable> local(String... keys) {
        TreeMap<String, Indexable> map = new TreeMap<String, Indexable>();
        for (String k : keys) {
            map.put(k, new LocalRecord(k));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, ArrayList<Integer>> missing(TreeMap<String, IndexEntry> cloud,
            TreeMap<String, Indexable> local) {
        StepResult result = new GetDownloadIndexList(cloud, local, "cache").execute();
        assertTrue(result.isSuccess());
        return (HashMap<String, ArrayList<Integer>>) result.getData(GetDownloadIndexList.DATA_DOWNLOAD_LIST);
    }

    @Test
    public void recordsMissingLocallyAreListedByClusterAndPosition() {
        HashMap<String, ArrayList<Integer>> list = missing(cloud("*a", "b", "c", "*d", "e"), local("b", "e"));

        assertEquals(2, list.size());
        assertEquals(Arrays.asList(0, 2), list.get("a"));
        assertEquals(Arrays.asList(0), list.get("d"));
    }

    @Test
    public void localOnlyRecordsAreSkippedAndAClusterPresentLocallyIsNotListed() {
        HashMap<String, ArrayList<Integer>> list = missing(cloud("*b", "c", "*x", "y"), local("a", "b", "c", "d"));

        assertEquals(1, list.size());
        assertEquals(Arrays.asList(0, 1), list.get("x"));
    }

    @Test
    public void anEmptyPhoneNeedsEveryCloudRecord() {
        HashMap<String, ArrayList<Integer>> list = missing(cloud("*k1", "k2", "k3"), local());

        assertEquals(Arrays.asList(0, 1, 2), list.get("k1"));
    }

    @Test
    public void anEmptyPhoneNeedsEachClustersRecordsUnderThatCluster() {
        HashMap<String, ArrayList<Integer>> list = missing(cloud("*a", "b", "*c", "d"), local());

        assertEquals(2, list.size());
        assertEquals(Arrays.asList(0, 1), list.get("a"));
        assertEquals(Arrays.asList(0, 1), list.get("c"));
    }
}
