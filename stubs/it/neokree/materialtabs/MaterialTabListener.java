/*
 * Stand-in for the MaterialTabs library (it.neokree.materialtabs), which no registry serves: the
 * listener of a tab's selection.
 */
package it.neokree.materialtabs;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
