/*
 * Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite, not served by the registry): the
 * column types and modifiers that the app names.
 */
package org.jetbrains.anko.db;

public final class SqlTypesKt {
    public static SqlType getINTEGER() {
        return new SqlType("INTEGER");
    }

    public static SqlType getTEXT() {
        return new SqlType("TEXT");
    }

    public static SqlTypeModifier getPRIMARY_KEY() {
        return new SqlTypeModifier("PRIMARY KEY");
    }

    public static SqlTypeModifier getAUTOINCREMENT() {
        return new SqlTypeModifier("AUTOINCREMENT");
    }

    public static SqlTypeModifier getNOT_NULL() {
        return new SqlTypeModifier("NOT NULL");
    }

    public static SqlTypeModifier DEFAULT(String value) {
        return new SqlTypeModifier("DEFAULT " + value);
    }
}
