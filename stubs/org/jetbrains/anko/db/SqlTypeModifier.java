/*
 * Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite, not served by the registry): a column
 * modifier (PRIMARY KEY, NOT NULL, DEFAULT ...).
 */
package org.jetbrains.anko.db;

public final class SqlTypeModifier {
    private final String text;

    SqlTypeModifier(String text) {
        this.text = text;
    }

    public String render() {
        return text;
    }
}
