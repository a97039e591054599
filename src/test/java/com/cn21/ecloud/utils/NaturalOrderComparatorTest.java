package com.cn21.ecloud.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Sorting a folder's files by name in natural order: numbers by value, versions part by part. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NaturalOrderComparatorTest {

    private static File file(String name) {
        File file = new File();
        file.name = name;
        return file;
    }

    private static List<String> sortedNames(String... names) {
        List<File> files = new ArrayList<File>();
        for (String name : names)
            files.add(file(name));
        Collections.sort(files, new NaturalOrderComparator<File>());
        List<String> result = new ArrayList<String>();
        for (File f : files)
            result.add(f.name);
        return result;
    }

    @Test
    public void sortsFileNamesByNumberValueAndVersionParts() {
        assertEquals(Arrays.asList("1x.txt", "a", "a1", "File2.txt", "file10.txt", "v2.0.1", "v2.0.1.1", "v2.0.2", null),
                sortedNames("v2.0.2", "file10.txt", null, "a1", "File2.txt", "v2.0.1.1", "a", "1x.txt", "v2.0.1"));
    }

    @Test
    public void foldersSortByTheSameRulesAndIgnoreCase() {
        Folder big = new Folder();
        big.name = "Photos 12345678901";
        Folder small = new Folder();
        small.name = "photos 9";
        Folder same = new Folder();
        same.name = "PHOTOS 9";
        NaturalOrderComparator<Folder> order = new NaturalOrderComparator<Folder>();
        // A run longer than an int still compares by value.
        assertEquals(1, order.compare(big, small));
        assertEquals(-1, order.compare(small, big));
        assertEquals(0, order.compare(small, same));
    }
}
