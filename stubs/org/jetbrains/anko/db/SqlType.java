/*
 * Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite, not served by the registry): a column
 * type with its modifiers, as it is written in CREATE TABLE.
 */
package org.jetbrains.anko.db;

public final class SqlType {
    private final String text;

    SqlType(String text) {
        this.text = text;
    }

    public SqlType plus(SqlTypeModifier modifier) {
        return new SqlType(text + " " + modifier.render());
    }

    public String render() {
        return text;
    }
}
