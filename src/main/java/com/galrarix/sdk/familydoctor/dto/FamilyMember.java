package com.galrarix.sdk.familydoctor.dto;

/**
 * A person a question can be asked for: the user or one of the family.
 */
public class FamilyMember {

    private final String name;

    /**
     * The name is both shown and sent as the question's member.
     */
    public FamilyMember(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
