/* Stand-in for the band SDK's IntervalSum (cn.dalrerel.sdk.model). */
package cn.dalrerel.sdk.model;

/**
 * Totals of the activity blocks inside one time interval.
 */
public class IntervalSum extends Sum {
}
