package com.sylelix.hoursekeeper.library.eventbus;

import com.sylelix.base.model.TaggedValue;

/**
 * A push says a lock's data changed: the home pager reloads the locks (it takes TaggedValue events naming it).
 */
public class DataRefreshEvent extends TaggedValue<String> {
    public DataRefreshEvent() {
        // The value is the tag the receiver matches. Both refresh events carry the same tag; only
        // the class differs.
        setValue(TaggedValue.FRAGMENT_TAG);
    }
}
