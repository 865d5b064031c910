package com.galrarix.app.message.adapter;

import android.content.Context;

import com.galrarix.app.message.dto.MessageEventDTO;

import java.util.List;

/**
 * The rows of the coin notices, drawn as every notice list's.
 */
public class MessageIntegralAdapter extends MessageEventAdapter {

    /**
     * Adds nothing to MessageEventAdapter. The list given is kept by reference, as it is there.
     */
    public MessageIntegralAdapter(Context context, List<MessageEventDTO> list) {
        super(context, list);
    }
}
