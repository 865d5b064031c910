/* Stand-in for the band SDK's Gender (cn.dalrerel.sdk.model). */
package cn.dalrerel.sdk.model;

/**
 * The user's gender; the value is the byte the band takes (1 male, 0 female).
 */
public enum Gender {
    FEMALE(0),
    MALE(1);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
