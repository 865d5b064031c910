package com.galrarix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

/**
 * The date rules that the task screens count days and weeks with.
 */
public class DYJavaUtilTest {

    @Test
    public void compactServerDatesCount() {
        assertEquals(14, DYJavaUtil.daysBetween("20240301", "20240315"));
        // Eight days apart give 2, so a started week counts.
        assertEquals(2, DYJavaUtil.weeksBetween("20240301", "20240309"));
        // Counts back from the given day itself and crosses the year end.
        List<String> days = DYJavaUtil.getLastDateFromDay("20240102", 3);
        assertEquals("[20240102, 20240101, 20231231]", days.toString());
    }
}
