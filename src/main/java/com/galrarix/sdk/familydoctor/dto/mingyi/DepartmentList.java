package com.galrarix.sdk.familydoctor.dto.mingyi;

import java.util.ArrayList;
import java.util.List;

/**
 * The departments of a doctor list, in the order they first appear in it.
 */
public class DepartmentList {

    public static class DepartmentItem {
        private final int id;
        private final String name;

        public DepartmentItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private final List<DepartmentItem> items = new ArrayList<>();

    public DepartmentList(List<DoctorInfo> doctors) {
        List<String> names = new ArrayList<>();
        for (DoctorInfo doctor : doctors) {
            // Offices A, B, A give two items: (1, A) and (2, B).
            if (!names.contains(doctor.getOffice())) {
                names.add(doctor.getOffice());
                // The size after the add makes ids start at 1 and follow the list order.
                items.add(new DepartmentItem(names.size(), doctor.getOffice()));
            }
        }
    }

    public List<DepartmentItem> getItems() {
        return items;
    }
}
