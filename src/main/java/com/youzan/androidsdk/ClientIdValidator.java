/*
 * Normalises a client id before SDK setup: it trims surrounding whitespace and rejects, with
 * IllegalArgumentException, an id that is null, empty or whitespace only.
 */
package com.youzan.androidsdk;

import com.youzan.base.util.StringUtils;

public class ClientIdValidator {

    /**
     * @return trimmedClientId
     * @throws IllegalArgumentException if clientId is blank or blank passed.
     */
    public static String validateClientId(String clientId) {
        if (StringUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("clientId should not be empty");
        }
        clientId = clientId.trim();
        if (clientId.isEmpty()) {
            throw new IllegalArgumentException("clientId should not be empty");
        }
        // The space and tab check runs after trimming, so " abc " passes as "abc" while "a b" is
        // rejected.
        if (clientId.indexOf(' ') != -1 || clientId.indexOf('\t') != -1) {
            throw new IllegalArgumentException("clientId should not contain empty characters");
        }

        return clientId;
    }
}
